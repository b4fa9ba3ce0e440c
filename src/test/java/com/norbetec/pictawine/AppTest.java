package com.norbetec.pictawine;

import static org.robolectric.Shadows.shadowOf;

import com.dorvarix.S4MAnalytic;
import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import stubserver.StubServer;

/**
 * Base of the tests that run the app: each test is a fresh start of the app's process (Robolectric makes a
 * new Application for each test, and the shared instances that the previous one left are dropped after it)
 * against a stub server back at its reference data. The host has no Play services, so the advertising-id
 * service that the Facebook SDK looks for is not there, and HTTPS goes through the JVM's TLS (see
 * ShadowSSLCertificateSocketFactory).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowSSLCertificateSocketFactory.class)
public abstract class AppTest {

    @Before
    public void resetServer() throws Exception {
        StubServer.start().reset();
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        HttpsURLConnection.setDefaultSSLSocketFactory(SSLContext.getDefault().getSocketFactory());
    }

    @After
    public void endProcess() throws Exception {
        AppRun.awaitBackgroundWork();
        // What this run still had due (a search bar's delayed request, say) runs in this run's process.
        AppRun.drain(java.time.Duration.ofSeconds(1));
        Field shared = SingletonManager.class.getDeclaredField("sharedInstance");
        shared.setAccessible(true);
        shared.set(null, null);
    }

    /** The S4M tracking session and the Facebook SDK's token are kept by their classes rather than by the SingletonManager. */
    @After
    public void endTrackingSession() throws Exception {
        Field instance = S4MAnalytic.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Field tokens = Class.forName("com.facebook.AccessTokenManager").getDeclaredField("instance");
        tokens.setAccessible(true);
        tokens.set(null, null);
    }
}
