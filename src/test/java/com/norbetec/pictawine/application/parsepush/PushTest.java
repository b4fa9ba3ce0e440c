/*
 * Tests how the main activity handles Parse pushes in several app states: device registration
 * after sign-in, a push opened while the app is stopped, one opened after the activity is
 * destroyed, one opened with nobody signed in, and pushes received in the foreground. push builds
 * Parse's receive broadcast. openPushInTheBackground checks that only a notification appears,
 * fires its content intent and returns the activity intent that results. The tests hand that
 * intent to the activity controller the way the platform would. newFollower first records the
 * matching notification on the stub server, so the app has an entry to list.
 */
package com.norbetec.pictawine.application.parsepush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.TextView;

import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.activities.PhoneMainActivity;
import com.norbetec.pictawine.application.connection.ConnectFragment;
import com.norbetec.pictawine.application.connection.Onboarding;
import com.norbetec.pictawine.application.notifications.NotificationsFragment;
import com.norbetec.pictawine.application.profile.ProfileParallaxFragment;
import com.norbetec.pictawine.application.timeline.HomeRun;
import com.norbetec.pictawine.application.timeline.TimelineParallaxFragment;
import com.parse.ParseInstallation;
import com.zaltarix.libraries.bootstrap.classes.applications.AbstractApplication;
import com.zaltarix.libraries.ui.navigation.classes.tabbar.TabBarFragmentController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

public class PushTest extends AppTest {

    @Test
    public void theDeviceIsRegisteredForPushOnceAUserIsConnected() throws Exception {
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        // The list is taken once and then polled, so this expects the stub server to add
        // registrations to this same list.
        List<Map<String, Object>> devices = StubServer.start().registeredDevices();
        assertTrue(run.waitFor(() -> !devices.isEmpty()));
        assertEquals(Onboarding.user("ann@example.com").get("id"), devices.get(0).get("user"));
        // The push token sent to the backend is this device's Parse installation id.
        assertEquals(ParseInstallation.getCurrentInstallation().getInstallationId(), devices.get(0).get("push_token"));
    }

    @Test
    public void aPushOpenedFromTheBackgroundShowsTheNotificationsOnTheHomeTab() throws Exception {
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        // Moving off the home tab first means that finding tab 0 selected later proves the push
        // switched tabs.
        run.tab(3);
        // Stopping the activity puts the app in the background, which openPushInTheBackground
        // waits for.
        run.controller.pause().stop();
        newFollower();

        Intent started = openPushInTheBackground(run);
        // The activity is there already: the platform hands it the intent as it comes back.
        run.controller.newIntent(started).restart().resume().postResume();

        assertTrue(run.fragments(), run.waitFor(() -> run.shows(NotificationsFragment.class)));
        // Tab 0 is the home tab; before the push the run was on tab 3.
        assertEquals(0, tabBar(run.activity().getSupportFragmentManager()).getSelectedTab());
        assertTrue(run.texts().toString(), run.waitFor(() -> run.texts().contains("bob has joined Pictawine")));
    }

    @Test
    public void aPushOpenedOnceTheAppIsClosedStartsItOnTheNotifications() throws Exception {
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        // Destroying the activity means the push intent has to start a new one below.
        run.controller.pause().stop().destroy();

        Intent started = openPushInTheBackground(run);
        // setup runs create, start and resume on a new activity, with the push intent as its
        // launch intent.
        PhoneMainActivity activity = Robolectric.buildActivity(PhoneMainActivity.class, started).setup().get();

        // The lookup goes through the new activity's fragment manager, because run still holds the
        // destroyed activity.
        assertTrue(run.waitFor(() -> HomeRun.fragment(activity.getSupportFragmentManager(), NotificationsFragment.class) != null));
        assertEquals(0, tabBar(activity.getSupportFragmentManager()).getSelectedTab());
    }

    @Test
    public void aPushOpenedWhileNobodyIsConnectedLeavesTheConnectScreen() throws Exception {
        // The app starts with no signed-in user, so the connect screen comes first.
        AppRun run = AppRun.start();
        assertTrue(run.waitFor(() -> run.shows(ConnectFragment.class)));
        run.controller.pause().stop();

        Intent started = openPushInTheBackground(run);
        run.controller.newIntent(started).restart().resume().postResume();
        // A fixed idle is used instead of waitFor, because the check is that nothing changes and
        // there is no condition to wait on.
        run.idle(Duration.ofMillis(500));

        assertTrue(run.fragments(), run.shows(ConnectFragment.class));
        assertFalse(run.fragments(), run.shows(NotificationsFragment.class));
    }

    @Test
    public void aPushReceivedInTheForegroundMarksTheBellOrTheHomeTab() throws Exception {
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        Application app = RuntimeEnvironment.getApplication();
        View bell = run.view(R.id.fragment_timeline_parallax_content_notif);
        assertFalse(bell.isSelected());

        newFollower();
        // In the foreground the receiver starts the main activity, and deliverStartedActivity
        // passes that intent to the running one.
        app.sendBroadcast(push());
        deliverStartedActivity(run);
        assertTrue(run.waitFor(bell::isSelected));
        // On the timeline the push only marks the bell; the screen stays where it was.
        assertTrue(run.fragments(), run.shows(TimelineParallaxFragment.class));

        // Tab 3 shows the profile. Off the home tab, the same push raises the home tab's badge to
        // "1" instead.
        run.tab(3);
        app.sendBroadcast(push());
        deliverStartedActivity(run);
        TextView homeBadge = tabBar(run.activity().getSupportFragmentManager()).getTabItem(0).getTabView().findViewById(R.id.tab_item_badge);
        assertTrue(run.waitFor(() -> homeBadge.getVisibility() == View.VISIBLE));
        assertEquals("1", homeBadge.getText().toString());
        assertTrue(run.fragments(), run.shows(ProfileParallaxFragment.class));
    }

    /** Parse's push broadcast to the app, with the push's JSON payload. */
    private static Intent push() {
        // The action and extra key are Parse's push-receive ones, and setPackage limits delivery
        // to this app. The alert text is the line the notifications list is later checked for.
        return new Intent("com.parse.push.intent.RECEIVE").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("com.parse.Data", "{\"alert\":\"bob has joined Pictawine\"}");
    }

    /**
     * Once the app is in the background, a push only shows its notification; the user taps it, and
     * Parse's open broadcast starts the main activity. Returns that activity's intent.
     */
    private static Intent openPushInTheBackground(AppRun run) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // The app's own background flag decides how a push is handled, so the wait is on that
        // flag.
        assertTrue(run.waitFor(() -> AbstractApplication.getSharedApplication().isInBackground()));
        app.sendBroadcast(push());
        run.idle(Duration.ofMillis(100));
        // No activity may start when the push arrives; the app only posts a notification.
        assertNull(shadowOf(app).getNextStartedActivity());
        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification means the push was shown once.
        assertEquals(1, shown.size());

        try {
            // Sending the content intent plays the user's tap; if the intent is cancelled, the
            // test fails.
            shown.get(0).contentIntent.send();
        } catch (android.app.PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        run.idle(Duration.ofMillis(100));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PhoneMainActivity.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** Hands the activity started by the receiver to the running one, as the platform does for a singleTop activity. */
    private static void deliverStartedActivity(AppRun run) {
        // The idle lets the receiver start its activity before the started intent is read.
        run.idle(Duration.ofMillis(100));
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PhoneMainActivity.class.getName(), started.getComponent().getClassName());
        // Only postResume follows newIntent here, because the activity never stopped.
        run.controller.newIntent(started).postResume();
        run.idle(Duration.ofMillis(100));
    }

    /** Bob joins: the backend records the notification it pushes to Ann. */
    private static void newFollower() {
        Object bob = StubServer.start().addUser("bob@example.com", "bob").get("id");
        // The notification is stored against the signed-in user's id with the new user's id, so
        // her list has the entry that the push alert describes.
        StubServer.start().addNotification(Onboarding.user("ann@example.com").get("id"), 1, bob);
    }

    private static TabBarFragmentController tabBar(FragmentManager fm) {
        // Looking the fragment up in a given manager lets this serve both the run's activity and a
        // freshly built one.
        return HomeRun.fragment(fm, TabBarFragmentController.class);
    }
}
