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

import com.zaltarix.libraries.ui.navigation.classes.tabbar.TabBarFragmentController;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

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
        if (StubServer.start().users().stream().noneMatch(u -> email.equals(u.get("email")))) {
            StubServer.start().addUser(email, username);
        }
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
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            idle(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return condition.getAsBoolean();
    }

    /** Waits until a shown view has the text. */
    public boolean waitForText(String text) throws InterruptedException {
        return this.waitFor(() -> this.texts().contains(text));
    }

    /** The texts of the views that are shown, in layout order. */
    public List<String> texts() {
        List<String> texts = new ArrayList<>();
        collectTexts(this.activity().getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View v, List<String> texts) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            texts.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), texts);
            }
        }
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
        List<View> found = new ArrayList<>();
        collectViews(this.activity().getWindow().getDecorView(), id, found);
        return found.isEmpty() ? null : (T) found.get(found.size() - 1);
    }

    private static void collectViews(View v, int id, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v.getId() == id) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectViews(((ViewGroup) v).getChildAt(i), id, found);
            }
        }
    }

    /** Waits for the shown view with the id, then clicks it. */
    public void click(int id) throws InterruptedException {
        if (!this.waitFor(() -> this.view(id) != null)) {
            throw new AssertionError("no shown view " + this.activity().getResources().getResourceEntryName(id) + "\n" + this.fragments() + this.texts());
        }
        this.view(id).performClick();
        idle(Duration.ofMillis(500));
    }

    /** Waits for the shown text field with the id, then types the text into it. */
    public void type(int id, String text) throws InterruptedException {
        if (!this.waitFor(() -> this.view(id) != null)) {
            throw new AssertionError("no shown view " + this.activity().getResources().getResourceEntryName(id) + "\n" + this.fragments() + this.texts());
        }
        ((TextView) this.view(id)).setText(text);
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
        if (!this.waitFor(() -> this.viewWithText(this.activity().getWindow().getDecorView(), text) != null)) {
            throw new AssertionError("no shown text " + text + "\n" + this.fragments() + this.texts());
        }
        View v = this.viewWithText(this.activity().getWindow().getDecorView(), text);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle(Duration.ofMillis(500));
    }

    private View viewWithText(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        View found = v instanceof TextView && text.contentEquals(((TextView) v).getText()) ? v : null;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View inChild = this.viewWithText(((ViewGroup) v).getChildAt(i), text);
                found = inChild != null ? inChild : found;
            }
        }
        return found;
    }

    /**
     * Waits until no web-service task has run for a while and their answers are handled (10 s at most), so
     * that no answer of this run reaches the next test's process.
     */
    public void settle() throws InterruptedException {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 10000;
        for (int calm = 0; calm < 5 && System.currentTimeMillis() < end; Thread.sleep(20)) {
            idle(Duration.ofMillis(50));
            calm = pool.getActiveCount() == 0 && pool.getQueue().isEmpty() ? calm + 1 : 0;
        }
    }

    /**
     * Waits until the web-service threads have been idle for a while (10 s at most), so that no answer of
     * this run reaches the next test's process: what they posted to the main looper is dropped with it.
     */
    public static void awaitBackgroundWork() throws InterruptedException {
        java.util.concurrent.ThreadPoolExecutor pool = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 10000;
        for (int calm = 0; calm < 5 && System.currentTimeMillis() < end; Thread.sleep(20)) {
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
