/*
 * Checks which screen follows the splash at app start and on return from the background. With no
 * stored user the connect screen follows; with a user stored by an earlier run, the timeline
 * follows. For the background case, toBackground moves the app's private closing date back by
 * reflection. This puts the two resumes on either side of the grace period, and only the later one
 * shows the splash again.
 */
package com.norbetec.pictawine.application.splash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.application.connection.ConnectFragment;
import com.norbetec.pictawine.application.timeline.TimelineParallaxFragment;
import com.norbetec.pictawine.platforms.serialized.classes.users.UserSerializableManager;
import com.zaltarix.libraries.bootstrap.classes.applications.AbstractApplication;
import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Date;

public class StartTest extends AppTest {

    @Test
    public void splashThenConnectScreenWhenNoUserIsStored() throws Exception {
        AppRun run = AppRun.start();
        // The splash must already be shown right after start, before any waiting.
        assertTrue(run.fragments(), run.shows(SplashVersionImageFragment.class));
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(ConnectFragment.class)));
        assertTrue(run.texts().toString(), run.texts().contains("Log in"));
    }

    @Test
    public void splashThenTabBarWhenAUserIsStored() throws Exception {
        AppRun first = AppRun.startSignedIn("ann@example.com", "ann");
        // The first activity goes through its whole lifecycle before the second start.
        first.controller.pause().stop().destroy();
        // As in a new process, the connected user is read back from user.archive.
        SingletonManager.getSharedInstance().setSingletonSync(UserSerializableManager.class, null);

        AppRun run = AppRun.start();
        assertTrue(run.fragments(), run.shows(SplashVersionImageFragment.class));
        assertTrue(run.fragments(), run.waitFor(() -> run.shows(TimelineParallaxFragment.class)));
        assertFalse(run.fragments(), run.shows(ConnectFragment.class));
        run.settle();
    }

    @Test
    public void splashShowsAgainOnlyAfterHalfAnHourInTheBackground() throws Exception {
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        run.idle(java.time.Duration.ofSeconds(2));
        AbstractApplication app = (AbstractApplication) RuntimeEnvironment.getApplication();

        // Zero minutes back: resuming right away must not bring the splash back.
        toBackground(run, app, 0);
        run.controller.restart().resume().postResume();
        run.idle(java.time.Duration.ofMillis(100));
        assertFalse(run.fragments(), run.shows(SplashVersionImageFragment.class));

        // 31 minutes back puts the closing date past the half hour, so the resume shows the
        // splash, which then gives way to the timeline.
        toBackground(run, app, 31);
        run.controller.restart().resume().postResume();
        run.idle(java.time.Duration.ofMillis(100));
        assertTrue(run.fragments(), run.shows(SplashVersionImageFragment.class));
        assertTrue(run.fragments(), run.waitFor(() -> !run.shows(SplashVersionImageFragment.class)
                && run.shows(TimelineParallaxFragment.class)));
        run.settle();
    }

    /** Leaves the app until its grace period ends, as if it had gone to the background the given minutes ago. */
    private static void toBackground(AppRun run, AbstractApplication app, int minutesAgo) throws Exception {
        run.controller.pause().stop();
        // The closing date is read only once the app reports itself in the background, since it is
        // moved back from its current value.
        assertTrue(run.waitFor(app::isInBackground));
        Field closing = AbstractApplication.class.getDeclaredField("lastClosingDate");
        closing.setAccessible(true);
        // For 31 minutes the date moves 31 × 60,000 = 1,860,000 ms back; the long literal keeps
        // the product in long arithmetic.
        closing.set(app, new Date(((Date) closing.get(app)).getTime() - minutesAgo * 60_000L));
    }
}
