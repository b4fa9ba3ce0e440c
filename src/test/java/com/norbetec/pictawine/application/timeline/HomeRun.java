package com.norbetec.pictawine.application.timeline;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.norbetec.pictawine.AppRun;

import com.zaltarix.libraries.ui.navigation.classes.tabbar.TabBarFragmentController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the Home tab as its user does. The home header pans its picture without end; while it runs, the
 * main looper always has a frame due (Robolectric moves the clock on at each frame it asks for), so
 * AppRun's idle, which runs the looper until nothing is due, never returns. These waits run the looper
 * one task at a time up to the time asked for, and the dialogs (post menu, delete comment) are searched
 * as well as the activity's window.
 */
public final class HomeRun {

    private HomeRun() {
    }

    /** Lets the main looper run for the given time, one task at a time (2 s of real time at most). */
    public static void idle(Duration time) {
        AppRun.drain(time);
    }

    /** Runs the main looper and lets background work go on until the condition holds (15 s at most). */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        return AppRun.until(Duration.ofSeconds(15), () -> idle(Duration.ofMillis(50)), condition);
    }

    /**
     * Starts the app and logs in through its own screens, as AppRun.startSignedIn did. The user must have
     * no posts of their own yet: the header would start its endless pan during these waits. Posts of the
     * user made afterwards show once the Home tab is tapped again (refreshHome).
     */
    public static AppRun startSignedIn(String email, String username) throws Exception {
        HomeStub.user(email, username);
        AppRun run = AppRun.start();
        untilHeaderPans(run, () -> run.view(com.norbetec.pictawine.R.id.fragment_connect_login_layout) != null);
        run.view(com.norbetec.pictawine.R.id.fragment_connect_login_layout).performClick();
        untilHeaderPans(run, () -> run.view(com.norbetec.pictawine.R.id.fragment_login_login_button) != null);
        ((TextView) run.view(com.norbetec.pictawine.R.id.fragment_login_mail)).setText(email);
        ((TextView) run.view(com.norbetec.pictawine.R.id.fragment_login_password)).setText("password");
        run.view(com.norbetec.pictawine.R.id.fragment_login_login_button).performClick();
        if (!untilHeaderPans(run, () -> run.shows(TabBarFragmentController.class))) {
            throw new AssertionError("not signed in\n" + run.fragments() + run.texts());
        }
        return run;
    }

    /**
     * Waits with Robolectric's own idle, which runs every task that is due, until the condition holds
     * (15 s at most); only while nothing pans without end, that is before the header has posts to show.
     */
    private static boolean untilHeaderPans(AppRun run, BooleanSupplier condition) throws InterruptedException {
        return AppRun.until(Duration.ofSeconds(15), () -> AppRun.idle(Duration.ofMillis(50)), condition);
    }

    /** Taps the Home tab again, which reloads the timeline and the header, and waits a moment. */
    public static void refreshHome(AppRun run) throws InterruptedException {
        fragment(run, TabBarFragmentController.class).getTabItem(0).getTabView().performClick();
        idle(Duration.ofMillis(500));
    }

    /** Waits for a shown view with the id (in the activity or a dialog), then clicks it. */
    public static void click(AppRun run, int id) throws InterruptedException {
        click(run, await(run, v -> v.getId() == id, run.activity().getResources().getResourceEntryName(id)));
    }

    /** Waits for the shown text field with the id (in the activity or a dialog), then types the text into it. */
    public static void type(AppRun run, int id, String text) throws InterruptedException {
        ((TextView) await(run, v -> v.getId() == id, run.activity().getResources().getResourceEntryName(id))).setText(text);
    }

    /** Waits for a shown view with exactly the text, then clicks it or its nearest clickable parent. */
    public static void clickText(AppRun run, String text) throws InterruptedException {
        click(run, await(run, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()), text));
    }

    /** Long-presses the list cell that shows exactly the text (the cell, in its row of the list). */
    public static void longClickText(AppRun run, String text) throws InterruptedException {
        View v = await(run, t -> t instanceof TextView && text.contentEquals(((TextView) t).getText()), text);
        while (v.getParent() instanceof View && !(v.getParent().getParent() instanceof android.widget.AdapterView)) {
            v = (View) v.getParent();
        }
        v.performLongClick();
        idle(Duration.ofMillis(500));
    }

    /** Taps the link (a #tag or a user's name) with the text in a shown text of the app's own kind. */
    public static void clickLink(AppRun run, String link) throws InterruptedException {
        View v = await(run, t -> span(t, link) != null, "link " + link);
        span(v, link).onClick(v);
        idle(Duration.ofMillis(500));
    }

    private static ClickableSpan span(View v, String link) {
        if (v instanceof TextView && ((TextView) v).getText() instanceof Spanned) {
            Spanned text = (Spanned) ((TextView) v).getText();
            for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
                if (link.contentEquals(text.subSequence(text.getSpanStart(span), text.getSpanEnd(span)))) {
                    return span;
                }
            }
        }
        return null;
    }

    /** Waits until a shown view (activity or dialogs) has the text. */
    public static boolean waitForText(AppRun run, String text) throws InterruptedException {
        return waitFor(() -> texts(run).contains(text));
    }

    /** Waits until a fragment of the class is added and shown. */
    public static boolean waitForScreen(AppRun run, Class<?> fragmentClass) throws InterruptedException {
        return waitFor(() -> run.shows(fragmentClass));
    }

    /** The texts shown in the activity's window and in its dialogs. */
    public static List<String> texts(AppRun run) {
        List<String> texts = new ArrayList<>();
        for (View root : roots(run)) {
            texts.addAll(AppRun.texts(root));
        }
        return texts;
    }

    /** The last shown view, in the top window, that the test accepts; null if none. */
    public static View find(AppRun run, Predicate<View> wanted) {
        View found = null;
        for (View root : roots(run)) {
            View f = AppRun.find(root, wanted);
            found = f != null ? f : found;
        }
        return found;
    }

    /** The first added fragment of the class, searched through the child fragment managers. */
    public static <T> T fragment(AppRun run, Class<T> fragmentClass) {
        return fragment(run.activity().getSupportFragmentManager(), fragmentClass);
    }

    public static <T> T fragment(FragmentManager fm, Class<T> fragmentClass) {
        if (fm == null || fm.getFragments() == null) {
            return null;
        }
        for (Fragment f : fm.getFragments()) {
            if (fragmentClass.isInstance(f) && f.isAdded()) {
                return fragmentClass.cast(f);
            }
            T found = f != null && f.isAdded() ? fragment(f.getChildFragmentManager(), fragmentClass) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View await(AppRun run, Predicate<View> wanted, String what) throws InterruptedException {
        if (!waitFor(() -> find(run, wanted) != null)) {
            throw new AssertionError("no shown " + what + "\n" + run.fragments() + texts(run));
        }
        return find(run, wanted);
    }

    private static void click(AppRun run, View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        idle(Duration.ofMillis(500));
    }

    private static List<View> roots(AppRun run) {
        List<View> roots = new ArrayList<>();
        roots.add(run.activity().getWindow().getDecorView());
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing()) {
                roots.add(d.getWindow().getDecorView());
            }
        }
        return roots;
    }
}
