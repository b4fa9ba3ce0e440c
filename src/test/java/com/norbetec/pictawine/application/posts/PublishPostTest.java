package com.norbetec.pictawine.application.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import stubserver.StubServer;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishPostTest extends AppTest {

    @Test
    public void explore() throws Exception {
        System.setProperty("stub.log", "true");
        Map<String, Object> bob = StubServer.start().addUser("bob@example.com", "bob");
        JSONObject venue = new JSONObject(stub(bob, "/venue/add", new JSONObject().put("name", "Le Bar")
                .put("address", new JSONObject().put("city", "Bordeaux").put("coordinate", new JSONObject().put("lat", 44.84).put("lon", -0.58)))));
        System.out.println("VENUE " + venue);
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(44.841);
        here.setLongitude(-0.581);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) run.activity().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        pickPhoto(run, photo());
        run.waitForText("No match");
        run.click(R.id.fragment_picture_filter_next_button);
        run.waitFor(() -> run.texts().contains("Create a wine"));
        run.click(R.id.fragment_create_post_parallax_select_wine_add_button);
        run.waitFor(() -> run.shows(CreatePostParallaxCreateWineFragment.class));
        System.out.println("F1\n" + run.fragments() + run.texts());
        tap(run, R.id.fragment_create_post_parallax_create_wine_name);
        type(run, R.id.fragment_text_text, "chateau test");
        tapText(run, "OK");
        tap(run, R.id.fragment_create_post_parallax_create_wine_country);
        tapText(run, "France");
        tapText(run, "OK");
        tap(run, R.id.fragment_create_post_parallax_create_wine_color);
        tapText(run, "Red");
        tapText(run, "OK");
        tap(run, R.id.fragment_create_post_parallax_create_wine_grapes);
        tapText(run, "Merlot");
        tapText(run, "OK");
        tap(run, R.id.fragment_create_post_parallax_create_wine_vintage);
        run.waitFor(() -> texts(run).size() > 30);
        System.out.println("F4\n" + run.fragments() + texts(run));
        tapText(run, vintage());
        tapText(run, "OK");
        ((android.widget.RatingBar) await(run, v -> v.getId() == R.id.fragment_create_post_parallax_create_wine_rating, "rating")).setRating(4);
        System.out.println("F5\n" + run.fragments() + texts(run));
        tapText(run, "OK");
        run.waitFor(() -> run.shows(CreatePostParallaxInfoFragment.class));
        System.out.println("F6\n" + run.fragments() + texts(run) + StubServer.start().list("wines"));
        tap(run, R.id.fragment_create_post_parallax_info_venue);
        tapText(run, "Le Bar");
        tapText(run, "OK");
        tap(run, R.id.fragment_create_post_parallax_info_description);
        type(run, R.id.fragment_comment_text, "great with @bo");
        tapText(run, "bob");
        tap(run, R.id.fragment_comment_ok_button);
        tap(run, R.id.fragment_create_post_parallax_info_harmony_price);
        type(run, R.id.fragment_text_text, "12.5");
        tapText(run, "OK");
        tap(run, R.id.fragment_create_post_parallax_info_users);
        type(run, R.id.fragment_search_bar_search, "bo");
        tapText(run, "bob");
        tapText(run, "OK");
        System.out.println("F7\n" + run.fragments() + texts(run));
        tap(run, R.id.fragment_create_post_parallax_info_publish);
        run.waitFor(() -> !StubServer.start().posts().isEmpty() && !run.shows(CreatePostParallaxInfoFragment.class));
        run.idle(Duration.ofSeconds(2));
        run.waitFor(() -> false);
        System.out.println("F8\n" + run.fragments() + texts(run) + StubServer.start().posts());
    }

    /** A vintage three years back, among the first years the vintage list shows. */
    private static String vintage() {
        return String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 3);
    }

    private static Bitmap photo() {
        Bitmap b = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(120, 20, 40));
        Paint p = new Paint();
        p.setColor(Color.rgb(240, 220, 200));
        c.drawRect(100, 50, 250, 250, p);
        return b;
    }

    private static byte[] jpeg(Bitmap b) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 95, out);
        return out.toByteArray();
    }

    /** Taps the camera tab and answers the chooser as the gallery does, with a picked photo file. */
    private static void pickPhoto(AppRun run, Bitmap photo) throws Exception {
        run.tab(2);
        ShadowActivity shadow = shadowOf(run.activity());
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        File file = new File(run.activity().getCacheDir(), "photo.jpg");
        Files.write(file.toPath(), jpeg(photo));
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        run.idle(Duration.ofMillis(100));
    }

    /** Calls the stub server's API as the user, as their own app would; returns the answer's result. */
    private static String stub(Map<String, Object> user, String path, JSONObject params) throws Exception {
        JSONObject login = new JSONObject(post("/auth/connection", new JSONObject().put("email", user.get("email")).put("password", "password")));
        JSONObject answer = new JSONObject(post(path, params.put("token", login.getJSONObject("result").getString("token"))));
        return String.valueOf(answer.opt("result"));
    }

    private static String post(String path, JSONObject body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + StubServer.start().port() + path).openConnection(java.net.Proxy.NO_PROXY);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** The root views of the activity's window and of the dialogs that show, the last one on top. */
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

    /** The last shown view, in the top window, that the test accepts. */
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

    /** The texts shown in the activity and its dialogs. */
    private static List<String> texts(AppRun run) {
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

    private static View await(AppRun run, Predicate<View> wanted, String what) throws Exception {
        assertTrue("no " + what + "\n" + run.fragments() + texts(run), run.waitFor(() -> find(run, wanted) != null));
        return find(run, wanted);
    }

    /** Clicks the shown view with the id (in a dialog when one shows), or its nearest clickable parent. */
    private static void tap(AppRun run, int id) throws Exception {
        click(run, await(run, v -> v.getId() == id, run.activity().getResources().getResourceEntryName(id)));
    }

    /** Clicks the shown view with the text (in a dialog when one shows), or its nearest clickable parent. */
    private static void tapText(AppRun run, String text) throws Exception {
        click(run, await(run, v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()), text));
    }

    private static void click(AppRun run, View v) {
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        run.idle(Duration.ofMillis(500));
    }

    private static void type(AppRun run, int id, String text) throws Exception {
        ((TextView) await(run, v -> v.getId() == id, run.activity().getResources().getResourceEntryName(id))).setText(text);
    }
}
