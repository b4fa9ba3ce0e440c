package com.norbetec.pictawine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.dorvarix.S4MAnalytic;
import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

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
        // A search bar's 600 ms debounce runs on a real-time timer: it is let fire before the drain.
        Thread.sleep(700);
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

    /** Starts a call of the app's services and runs the main looper until its listener is called (10 s at most). */
    protected static <T> T await(Consumer<ITaskResultListener<T>> call) throws Exception {
        List<TaskResponse<T>> responses = new ArrayList<>();
        call.accept(responses::add);
        long end = System.currentTimeMillis() + 10000;
        while (responses.isEmpty() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertEquals(1, responses.size());
        assertNull(responses.get(0).getException());
        return responses.get(0).getResult();
    }
}
