package com.norbetec.pictawine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbetec.pictawine.application.timeline.HomeStub;
import com.zaltarix.libraries.ui.navigation.classes.tabbar.TabBarFragmentController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import stubserver.StubServer;

/**
 * Runs the app as its user does: the stub server, then the manifest's launcher activity, with helpers to
 * wait for the main looper and the web-service threads, and to read what the screen shows.
 */
public final class AppRun {

    public final ActivityController<? extends Activity> controller;

    private AppRun(ActivityController<? extends Activity> controller) {
        this.controller = controller;
    }

    /** Starts the stub server and the launcher activity that the manifest names. */
    @SuppressWarnings("unchecked")
    public static AppRun start() throws Exception {
        StubServer.start();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        AppRun run = new AppRun(Robolectric.buildActivity(launcher, launch).setup());
        idle(Duration.ofMillis(100));
        return run;
    }

    /**
     * Starts the app and logs in through its own connect and log-in screens as a user that the stub server
     * holds (made there when absent), then waits for the tab bar.
     */
    public static AppRun startSignedIn(String email, String username) throws Exception {
        HomeStub.user(email, username);
        AppRun run = start();
        run.click(R.id.fragment_connect_login_layout);
        run.type(R.id.fragment_login_mail, email);
        run.type(R.id.fragment_login_password, "password");
        run.click(R.id.fragment_login_login_button);
        if (!run.waitFor(() -> run.shows(TabBarFragmentController.class))) {
            throw new AssertionError("not signed in\n" + run.fragments() + run.texts());
        }
        return run;
    }

    public FragmentActivity activity() {
        return (FragmentActivity) this.controller.get();
    }

    /** Lets the main looper run for the given time, as the clock moves. */
    public static void idle(Duration time) {
        ShadowLooper.idleMainLooper(time.toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
    }

    /** Runs the main looper and lets background work go on until the condition holds (10 s at most). */
    public boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return until(Duration.ofSeconds(10), () -> idle(Duration.ofMillis(50)), condition);
    }

    /** Takes the step (a run of the main looper) until the condition holds, for the given real time at most. */
    public static boolean until(Duration limit, Runnable step, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + limit.toMillis();
        while (System.currentTimeMillis() < end) {
            step.run();
            if (holds(condition)) {
                return true;
            }
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** False while the condition reads a stub server list that a request is changing, so that it is asked again. */
    private static boolean holds(BooleanSupplier condition) {
        try {
            return condition.getAsBoolean();
        } catch (ConcurrentModificationException e) {
            return false;
        }
    }

    /** Waits until a shown view has the text. */
    public boolean waitForText(String text) throws InterruptedException {
        return this.waitFor(() -> this.texts().contains(text));
    }

    /** The texts of the views that are shown, in layout order. */
    public List<String> texts() {
        return texts(this.activity().getWindow().getDecorView());
    }

    /** The texts of the shown views under the root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        find(root, v -> {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                texts.add(((TextView) v).getText().toString());
            }
            return false;
        });
        return texts;
    }

    /** The last shown view under the root, in layout order, that the test accepts; null if none. */
    public static View find(View v, Predicate<View> wanted) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        View found = wanted.test(v) ? v : null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), wanted);
                found = f != null ? f : found;
            }
        }
        return found;
    }

    /** The fragments that are added, as an indented tree of their class names. */
    public String fragments() {
        StringBuilder sb = new StringBuilder();
        collectFragments(this.activity().getSupportFragmentManager(), "", sb);
        return sb.toString();
    }

    private static void collectFragments(FragmentManager fm, String indent, StringBuilder sb) {
        if (fm == null || fm.getFragments() == null) {
            return;
        }
        for (Fragment f : fm.getFragments()) {
            if (f != null && f.isAdded()) {
                sb.append(indent).append(f.getClass().getSimpleName()).append(f.isVisible() ? "" : " (hidden)").append('\n');
                collectFragments(f.getChildFragmentManager(), indent + "  ", sb);
            }
        }
    }

    /** The shown view with the id, the last one in layout order when several fragments hold it; null if none. */
    @SuppressWarnings("unchecked")
    public <T extends View> T view(int id) {
        return (T) find(this.activity().getWindow().getDecorView(), v -> v.getId() == id);
    }

    /** Waits for the shown view with the id, then clicks it. */
    public void click(int id) throws InterruptedException {
        this.shown(id).performClick();
        idle(Duration.ofMillis(500));
    }

    /** Waits for the shown text field with the id, then types the text into it. */
    public void type(int id, String text) throws InterruptedException {
        ((TextView) this.shown(id)).setText(text);
    }

    private View shown(int id) throws InterruptedException {
        if (!this.waitFor(() -> this.view(id) != null)) {
            throw new AssertionError("no shown view " + this.activity().getResources().getResourceEntryName(id) + "\n" + this.fragments() + this.texts());
        }
        return this.view(id);
    }

    /** Whether a fragment of the class is added and shown. */
    public boolean shows(Class<?> fragmentClass) {
        return ("\n" + this.fragments()).replace(" ", "").contains("\n" + fragmentClass.getSimpleName() + "\n");
    }

    /** Taps the tab of the app's tab bar at the index (0 home, 1 map, 2 camera, 3 profile, 4 friends). */
    public void tab(int index) throws InterruptedException {
        for (Fragment f : this.activity().getSupportFragmentManager().getFragments()) {
            if (f instanceof TabBarFragmentController) {
                ((TabBarFragmentController) f).getTabItem(index).getTabView().performClick();
            }
        }
        idle(Duration.ofMillis(500));
    }

    /**
     * Waits for a shown view with exactly the text, then clicks it or, when it has no click listener
     * of its own, the nearest parent that has one (e.g. a list cell).
     */
    public void clickText(String text) throws InterruptedException {
        Predicate<View> withText = v -> v instanceof TextView && text.contentEquals(((TextView) v).getText());
        if (!this.waitFor(() -> find(this.activity().getWindow().getDecorView(), withText) != null)) {
            throw new AssertionError("no shown text " + text + "\n" + this.fragments() + this.texts());
        }
        View v = find(this.activity().getWindow().getDecorView(), withText);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle(Duration.ofMillis(500));
    }

    /**
     * Waits until no web-service task has run for a while and their answers are handled (10 s at most), so
     * that no answer of this run reaches the next test's process.
     */
    public void settle() throws InterruptedException {
        untilCalm(() -> idle(Duration.ofMillis(50)));
    }

    /**
     * Waits until the web-service threads have been idle for a while (10 s at most), so that no answer of
     * this run reaches the next test's process: what they posted to the main looper is dropped with it.
     */
    public static void awaitBackgroundWork() throws InterruptedException {
        untilCalm(() -> { });
    }

    /** Takes the step until the web-service threads have been idle five times in a row (10 s at most). */
    private static void untilCalm(Runnable step) throws InterruptedException {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 10000;
        for (int calm = 0; calm < 5 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            step.run();
            calm = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? calm + 1 : 0;
        }
    }

    /**
     * Lets the main looper run for the given time, one task at a time (2 s of real time at most): once the
     * home header pans its pictures, which it does without end, the looper always has a frame due.
     */
    public static void drain(Duration time) {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + time.toMillis();
        long realEnd = System.currentTimeMillis() + 2000;
        while (System.currentTimeMillis() < realEnd) {
            long next = main.getNextScheduledTaskTime().toMillis();
            if (next == 0 || next > end) {
                if (SystemClock.uptimeMillis() < end) {
                    ShadowSystemClock.advanceBy(Duration.ofMillis(end - SystemClock.uptimeMillis()));
                }
                return;
            }
            main.runOneTask();
        }
    }
}
