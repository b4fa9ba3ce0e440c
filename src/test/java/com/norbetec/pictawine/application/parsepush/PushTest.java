package com.norbetec.pictawine.application.parsepush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.notifications.NotificationsFragment;
import com.norbetec.pictawine.application.profile.ProfileParallaxFragment;
import com.norbetec.pictawine.application.timeline.TimelineParallaxFragment;
import com.parse.ParseInstallation;
import com.zaltarix.libraries.bootstrap.classes.applications.AbstractApplication;
import com.zaltarix.libraries.ui.navigation.classes.tabbar.TabBarFragmentController;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

public class PushTest extends AppTest {

    @Test
    public void deviceIsRegisteredForPushOnceAUserIsConnected() throws Exception {
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        List<Map<String, Object>> devices = StubServer.start().registeredDevices();
        assertTrue(devices.toString(), run.waitFor(() -> devices.size() == 1));
        assertEquals(idOf("ann@example.com"), devices.get(0).get("user"));
        assertEquals(ParseInstallation.getCurrentInstallation().getInstallationId(), devices.get(0).get("push_token"));
    }

    @Test
    public void pushOpenedFromTheBackgroundShowsTheNotificationsOnTheHomeTab() throws Exception {
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        run.tab(3);
        run.controller.pause().stop();
        assertTrue(run.waitFor(() -> AbstractApplication.getSharedApplication().isInBackground()));
        newFollower();

        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(push());
        run.idle(java.time.Duration.ofMillis(100));
        assertTrue(run.fragments(), run.shows(ProfileParallaxFragment.class));
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());

        // The user taps the notification: Parse's open broadcast starts the activity, which the
        // platform hands to the activity that is already there.
        shown.get(0).contentIntent.send();
        run.idle(java.time.Duration.ofMillis(100));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PhoneMainActivityName, started.getComponent().getClassName());
        run.controller.newIntent(started).restart().resume().postResume();

        assertTrue(run.fragments(), run.waitFor(() -> run.shows(NotificationsFragment.class)));
        assertEquals(0, tabBar(run).getSelectedTab());
        assertTrue(run.texts().toString(), run.waitFor(() -> run.texts().contains("bob has joined Pictawine")));
    }

    @Test
    public void pushReceivedInTheForegroundMarksTheBellOrTheHomeTab() throws Exception {
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        Application app = RuntimeEnvironment.getApplication();
        View bell = run.view(R.id.fragment_timeline_parallax_content_notif);
        assertFalse(bell.isSelected());

        newFollower();
        app.sendBroadcast(push());
        deliverStartedActivity(run);
        assertTrue(run.waitFor(bell::isSelected));
        assertTrue(run.fragments(), run.shows(TimelineParallaxFragment.class));

        run.tab(3);
        app.sendBroadcast(push());
        deliverStartedActivity(run);
        TextView homeBadge = tabBar(run).getTabItem(0).getTabView().findViewById(R.id.tab_item_badge);
        assertTrue(run.waitFor(() -> homeBadge.getVisibility() == View.VISIBLE));
        assertEquals("1", homeBadge.getText().toString());
        assertTrue(run.fragments(), run.shows(ProfileParallaxFragment.class));
    }

    private static Object idOf(String email) {
        return StubServer.start().users().stream().filter(u -> email.equals(u.get("email"))).findFirst().get().get("id");
    }

    /** Bob follows Ann: the backend records the notification it pushes to her. */
    private static void newFollower() {
        Object bob = StubServer.start().addUser("bob@example.com", "bob").get("id");
        StubServer.start().addNotification(idOf("ann@example.com"), 1, bob);
    }

    private static final String PhoneMainActivityName = "com.norbetec.pictawine.application.activities.PhoneMainActivity";

    /** Parse's push broadcast to the app, with the push's JSON payload. */
    private static Intent push() {
        return new Intent("com.parse.push.intent.RECEIVE").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("com.parse.Data", "{\"alert\":\"bob is now following you\"}");
    }

    /** Hands the activity started by the receiver to the running activity, as the platform does for a singleTop one. */
    private static void deliverStartedActivity(AppRun run) {
        run.idle(java.time.Duration.ofMillis(100));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhoneMainActivityName, started.getComponent().getClassName());
        run.controller.newIntent(started);
        run.controller.postResume();
        run.idle(java.time.Duration.ofMillis(100));
    }

    private static TabBarFragmentController tabBar(AppRun run) {
        for (android.support.v4.app.Fragment f : run.activity().getSupportFragmentManager().getFragments()) {
            if (f instanceof TabBarFragmentController) {
                return (TabBarFragmentController) f;
            }
        }
        throw new AssertionError(run.fragments());
    }
}
