package com.norbetec.pictawine.application.venues;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbetec.pictawine.AppRun;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import stubserver.StubServer;

/**
 * Wines, venues and posts made in the stub server's state before the app is looked at, and taps that
 * reach the dialogs the wine and venue forms open. Ann, who runs the app, follows Bob, whose post of
 * Ann's wine at a Paris venue her timeline shows (her own posts would start the home header's endless
 * slideshow, which the looper of a run never gets past).
 */
public final class Places {

    public static final int WINE = 101, VENUE = 201, OTHER_VENUE = 202, FAR_VENUE = 203, POST = 301;

    private Places() {
    }

    /** Ann (signed in), Bob, Ann's wine, three venues (two in Paris, one in Marseille), Bob's post of the wine at the first. */
    public static Map<String, Object> seed(String wineTitle, int postColor) {
        StubServer server = StubServer.start();
        Map<String, Object> ann = server.addUser("ann@example.com", "ann");
        Map<String, Object> bob = server.addUser("bob@example.com", "bob");
        server.list("follows").add(entry("follower", ann.get("id"), "followed", bob.get("id")));
        server.list("wines").add(entry("id", WINE, "owner", ann.get("id"), "title", wineTitle, "productor", "Maison Test"));
        server.list("venues").add(venue(VENUE, "Le Bar Test", 48.8566, 2.3522));
        server.list("venues").add(venue(OTHER_VENUE, "Chez Paul", 48.8600, 2.3400));
        server.list("venues").add(venue(FAR_VENUE, "Le Vieux Port", 43.2965, 5.3698));
        server.list("posts").add(entry("id", POST, "owner", bob.get("id"), "date", System.currentTimeMillis(),
                "tagged", new ArrayList<Integer>(), "tags", new ArrayList<Integer>(), "color", postColor,
                "wine", WINE, "venue", VENUE));
        return ann;
    }

    /** The seed with a titled white wine, then Ann signed in on her timeline. */
    public static AppRun signedIn() throws Exception {
        seed("Chateau Test", 1);
        return AppRun.startSignedIn("ann@example.com", "ann");
    }

    private static Map<String, Object> venue(int id, String name, double lat, double lon) {
        return entry("id", id, "name", name, "address", entry("street", "1 rue " + name, "city", "City of " + name,
                "coordinate", entry("lat", lat, "lon", lon)));
    }

    public static Map<String, Object> entry(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    public static Map<String, Object> byId(String list, int id) {
        for (Map<String, Object> item : StubServer.start().list(list)) {
            if (Integer.valueOf(id).equals(item.get("id"))) {
                return item;
            }
        }
        return null;
    }

    //----------------------------
    // Taps in the activity and in the dialogs over it
    //----------------------------

    /** Clicks the shown view with the id (in the top dialog when one shows), or its nearest clickable parent. */
    public static void tap(AppRun run, int id) throws Exception {
        click(run, await(run, v -> v.getId() == id, run.activity().getResources().getResourceEntryName(id)));
    }

    /** Clicks the shown view with exactly the text (in the top dialog when one shows), or its nearest clickable parent. */
    public static void tapText(AppRun run, String text) throws Exception {
        click(run, await(run, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()), text));
    }

    public static void type(AppRun run, int id, String text) throws Exception {
        ((TextView) await(run, v -> v.getId() == id, run.activity().getResources().getResourceEntryName(id))).setText(text);
    }

    /** The texts shown in the activity and its dialogs. */
    public static List<String> texts(AppRun run) {
        List<String> texts = new ArrayList<>();
        for (View root : roots(run)) {
            find(root, v -> {
                if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                    texts.add(((TextView) v).getText().toString());
                }
                return false;
            });
        }
        return texts;
    }

    private static void click(AppRun run, View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        run.idle(Duration.ofMillis(500));
    }

    private static View await(AppRun run, Predicate<View> wanted, String what) throws Exception {
        assertTrue("no " + what + "\n" + run.fragments() + texts(run), run.waitFor(() -> find(run, wanted) != null));
        return find(run, wanted);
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

    private static View find(AppRun run, Predicate<View> wanted) {
        View found = null;
        for (View root : roots(run)) {
            View f = find(root, wanted);
            found = f != null ? f : found;
        }
        return found;
    }

    private static View find(View v, Predicate<View> wanted) {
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
}
