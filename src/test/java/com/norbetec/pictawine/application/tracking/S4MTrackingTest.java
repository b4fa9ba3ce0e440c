/*
 * These tests check that the app's tracking events reach the stub server's record of S4M events.
 * Robolectric does not run started services by itself, so sent() takes every start intent the app
 * has issued and drives a single S4MService through them in order. It then reads back the recorded
 * events. The service and startId fields carry over between calls within a test so that all starts
 * go to the same service instance. stopService destroys that service after each test and waits for
 * its executor.
 */
package com.norbetec.pictawine.application.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.dorvarix.S4MService;
import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.connection.ConnectFragment;
import com.norbetec.pictawine.application.expertises.SelectExpertiseFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

public class S4MTrackingTest extends AppTest {

    /**
     * Built on the first S4MService intent, then reused for every later start, as one running
     * service would be.
     */
    private ServiceController<S4MService> service;

    /**
     * Incremented before each start, so start ids are 1, 2, 3 and so on.
     */
    private int startId;

    @Test
    public void theInstallReferrerIsSentWithTheInstallEvent() throws Exception {
        // The Play Store sends the referrer once the app is installed, before its first start.
        Application app = RuntimeEnvironment.getApplication();
        // The broadcast is sent before AppRun.start, and setPackage limits it to the app's own
        // receivers.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source%3Dads%26s4m_clicktoapp%3Dclick-42"));
        // Running the main looper delivers the broadcast, so the receiver has stored the referrer
        // before the app starts.
        shadowOf(Looper.getMainLooper()).idle();

        AppRun run = AppRun.start();

        // Each poll of sent() also runs any service starts queued since the last one.
        assertTrue(run.waitFor(() -> this.sent().contains("install")));
        // The click value carried in the referrer must arrive as the install event's "uc"
        // parameter.
        assertEquals("click-42", this.params("install").get("uc"));
        assertEquals("pw-dev-track", this.params("install").get("tid"));
    }

    @Test
    public void loggingInLoggingOutAndSubscribingAreEachSent() throws Exception {
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        // Ann's id is read from the stub's users because the expected "uz" values embed it as
        // JSON.
        Object annId = StubServer.start().users().stream().filter(u -> "ann".equals(u.get("username"))).findFirst().get().get("id");

        run.tab(3);
        run.clickText("Settings");
        run.click(R.id.fragment_settings_disconnect_button);
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(ConnectFragment.class)));

        run.click(R.id.fragment_connect_subscribe_button);
        run.type(R.id.fragment_subscribe_mail, "bob@example.com");
        run.type(R.id.fragment_subscribe_password, "password");
        run.type(R.id.fragment_subscribe_username, "bob");
        run.click(R.id.fragment_subscribe_validate_button);
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(SelectExpertiseFragment.class)));

        // Four events: the install event from the app's first start, then connection,
        // disconnection and subscription.
        assertTrue(this.sent().toString(), run.waitFor(() -> this.sent().size() == 4));
        // This checks the order too, so each event must be sent when its action happens.
        assertEquals(List.of("install", "connection", "disconnection", "subscription"), this.sent());
        assertEquals("{\"userId\":\"" + annId + "\"}", this.params("connection").get("uz"));
        assertEquals("{\"userId\":\"" + annId + "\"}", this.params("disconnection").get("uz"));
        assertEquals("subscription_classic", this.params("subscription").get("eq"));
    }

    /**
     * Stops the service and lets its last start end: a start still sending after the test would
     * make the tracking session again, with this test's application.
     */
    @After
    public void stopService() throws Exception {
        if (this.service != null) {
            this.service.destroy();
            // mExecutor is private, so it is read by reflection. awaitTermination waits at most 10
            // seconds, and its result is not checked.
            Field executor = S4MService.class.getDeclaredField("mExecutor");
            executor.setAccessible(true);
            ((ExecutorService) executor.get(this.service.get())).awaitTermination(10, TimeUnit.SECONDS);
        }
    }

    /**
     * Runs S4MService for each start the app asked for, as the platform does (one service, its
     * starts in order), then returns the events the S4M stand-in has recorded, oldest first.
     */
    private List<String> sent() {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent;
        // getNextStartedService removes each intent it returns, so repeated calls never run the
        // same start twice.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // Intents for other services are consumed and ignored.
            if (S4MService.class.getName().equals(intent.getComponent().getClassName())) {
                if (this.service == null) {
                    this.service = Robolectric.buildService(S4MService.class, intent).create();
                }
                this.service.withIntent(intent).startCommand(0, ++this.startId);
            }
        }
        List<String> events = new ArrayList<>();
        // The loop runs over a copy, so events the service adds while it runs do not disturb the
        // iteration.
        for (Map<String, Object> e : new ArrayList<>(StubServer.start().s4mEvents())) {
            // Only entries of kind "event" are counted, and their "event" parameter gives the
            // name.
            if ("event".equals(e.get("kind"))) {
                events.add(this.paramsOf(e).get("event"));
            }
        }
        return events;
    }

    /** The parameters of the first recorded event of the name. */
    private Map<String, String> params(String event) {
        // Unlike sent(), this reads the live list and does not run pending starts, so it is called
        // after sent() has seen the event.
        for (Map<String, Object> e : StubServer.start().s4mEvents()) {
            if ("event".equals(e.get("kind")) && event.equals(this.paramsOf(e).get("event"))) {
                return this.paramsOf(e);
            }
        }
        throw new AssertionError("no " + event + " in " + StubServer.start().s4mEvents());
    }

    @SuppressWarnings("unchecked")
    private Map<String, String> paramsOf(Map<String, Object> event) {
        return (Map<String, String>) event.get("params");
    }
}
