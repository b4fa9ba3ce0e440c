package com.norbetec.pictawine;

import com.dorvarix.S4MAnalytic;
import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import stubserver.StubServer;

/**
 * Base of the tests that run the app: each test is a fresh start of the app's process (Robolectric makes a
 * new Application for each test, and the shared instances that the previous one left are dropped after it)
 * against a stub server back at its reference data.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void resetServer() throws Exception {
        StubServer.start().reset();
    }

    @After
    public void endProcess() throws Exception {
        Field shared = SingletonManager.class.getDeclaredField("sharedInstance");
        shared.setAccessible(true);
        shared.set(null, null);
    }

    /** The S4M tracking session is kept by its class rather than by the SingletonManager. */
    @After
    public void endTrackingSession() throws Exception {
        Field instance = S4MAnalytic.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
