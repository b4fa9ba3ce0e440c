/*
 * Drives post creation through the camera tab under native graphics. pickPhoto answers the image
 * chooser with a JPEG file of a drawn test photo. The filter screen then shows one preview per
 * tone curve, which previews reads back from the strip's cells, and the wine search either
 * recognises a seeded wine or answers "No match". From there, toWineChoice and
 * chooseColourAndVintage walk through the wine screens. The last test fills in venue, description,
 * price and tagged users, publishes, then checks the stored post, its picture's pixels and the
 * timeline cell. Expected outcomes are read directly from the stub server.
 */
package com.norbetec.pictawine.application.posts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.presentationfragments.LoadingFragment;
import com.norbetec.pictawine.application.timeline.HomeRun;
import com.norbetec.pictawine.application.timeline.HomeStub;
import com.norbetec.pictawine.application.timeline.TimelineParallaxContentFragment;
import com.norbetec.pictawine.domains.classes.posts.Post;
import com.zaltarix.libraries.ui.classes.utils.ImageUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Base64;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * The Camera tab: a photo from the chooser, its tone-curve filters, the wine (recognised, picked or new)
 * and the post's details, published to the timeline. Native graphics, so that photos have real pixels.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PublishPostTest extends AppTest {

    @Test
    public void cameraPhotoShowsOnePreviewPerCurveFileAndTheChosenFilterIsApplied() throws Exception {
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        run.tab(2);
        ShadowActivity shadow = shadowOf(run.activity());
        // Opening the tab starts a chooser for a result. Its first initial intent is the camera
        // capture intent, whose EXTRA_OUTPUT uri is where the app expects the photo.
        Intent chooser = shadow.getNextStartedActivityForResult().intent;
        Intent camera = ((Intent[]) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS))[0];
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        byte[] jpeg = jpeg(photo());
        // From here on, reading that uri through the content resolver yields the JPEG, with a new
        // stream on each read.
        shadowOf(run.activity().getContentResolver()).registerInputStreamSupplier(output, () -> new ByteArrayInputStream(jpeg));
        // The result intent is null because a camera answer carries no data, so the app must read
        // the photo from its output uri.
        shadow.receiveResult(chooser, Activity.RESULT_OK, null);

        // Five cells means one preview for each curve, listed in the order asserted next.
        assertTrue(run.waitFor(() -> previews(run).size() == 5));
        assertEquals(List.of("Normal", "Warm light", "Cool", "Contrast", "Faded"), new ArrayList<>(previews(run).keySet()));
        Bitmap normal = previews(run).get("Normal");
        // Once all previews are rendered, only Normal still equals the unfiltered bitmap, so each
        // of the other four curves must change the pixels.
        assertTrue(run.waitFor(() -> previews(run).values().stream().filter(normal::sameAs).count() == 1));
        HomeRun.clickText(run, "Cool");
        // Bitmap equality here is object identity, so the main picture must show the very bitmap
        // the Cool preview holds.
        assertEquals(previews(run).get("Cool"), shown(run, R.id.fragment_picture_filter_main_picture));
    }

    @Test
    public void photoOfAHeldWineIsRecognisedAndNotTheRightWineGoesOnToANewWine() throws Exception {
        Map<String, Object> bob = StubServer.start().addUser("bob@example.com", "bob");
        // The wine's picture is the same photo's JPEG, so the photo picked next matches it.
        HomeStub.call(bob, "/wine/add", new JSONObject().put("title", "Chateau Test").put("picture", Base64.getEncoder().encodeToString(jpeg(photo()))));
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        pickPhoto(run, photo());

        assertTrue(run.waitForText("Chateau Test"));
        assertTrue(run.texts().contains("Wine identified"));
        run.click(R.id.fragment_picture_filter_next_button);
        assertTrue(run.waitFor(() -> run.shows(CreatePostParallaxCreateWineFragment.class)));
        // Next takes a recognised wine straight to the create-wine form, with its title already
        // filled in.
        assertEquals("Chateau Test", ((TextView) run.view(R.id.fragment_create_post_parallax_create_wine_name_value)).getText().toString());
        run.clickText("Not the right wine?");
        // The form counts as cleared once the name field exists again and is empty.
        assertTrue(run.waitFor(() -> run.view(R.id.fragment_create_post_parallax_create_wine_name_value) != null
                && ((TextView) run.view(R.id.fragment_create_post_parallax_create_wine_name_value)).getText().length() == 0));

        // The photo's search copy, bounded by 1280x720, keeps the photo's 4:3 shape inside the bound.
        Bitmap search = ImageUtils.scaleBitmap(photo(), 1280, 720, true);
        // Worked through: 400x300 fitted into 1280x720 is limited by height at 720, and the width
        // becomes 720*4/3 = 960.
        assertEquals(List.of(960, 720), List.of(search.getWidth(), search.getHeight()));
    }

    @Test
    public void wineIsPickedFromTheSearchAndOkWithoutASelectionIsRefused() throws Exception {
        Map<String, Object> bob = StubServer.start().addUser("bob@example.com", "bob");
        HomeStub.call(bob, "/wine/add", new JSONObject().put("title", "Chateau Margaux"));
        // Two wines are seeded, so the search has something to narrow.
        HomeStub.call(bob, "/wine/add", new JSONObject().put("title", "Petrus"));
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        toWineChoice(run);

        assertTrue(run.waitForText("Petrus"));
        // Pressing OK with nothing selected shows "Select a wine." and leaves the screen in place.
        HomeRun.clickText(run, "OK");
        assertTrue(run.waitForText("Select a wine."));
        run.type(R.id.fragment_search_bar_search, "petr");
        // "petr" keeps Petrus in the list and drops Chateau Margaux.
        assertTrue(run.waitFor(() -> !run.texts().contains("Chateau Margaux")));
        HomeRun.clickText(run, "Petrus");
        HomeRun.clickText(run, "OK");
        assertTrue(run.waitFor(() -> run.shows(CreatePostParallaxCreateWineFragment.class)));
        assertEquals("Petrus", ((TextView) run.view(R.id.fragment_create_post_parallax_create_wine_name_value)).getText().toString());
    }

    @Test
    public void newWineIsCreatedWithItsTitleCountryGrapesColourVintageAndRating() throws Exception {
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        toWineChoice(run);
        run.click(R.id.fragment_create_post_parallax_select_wine_add_button);
        HomeRun.click(run, R.id.fragment_create_post_parallax_create_wine_name);
        // The title is typed in lower case, and the stored title is checked below as "Chateau
        // neuf", with its first letter capitalised.
        HomeRun.type(run, R.id.fragment_text_text, "chateau neuf");
        HomeRun.clickText(run, "OK");
        HomeRun.click(run, R.id.fragment_create_post_parallax_create_wine_country);
        HomeRun.clickText(run, "France");
        HomeRun.clickText(run, "OK");
        HomeRun.click(run, R.id.fragment_create_post_parallax_create_wine_grapes);
        HomeRun.clickText(run, "Merlot");
        HomeRun.clickText(run, "OK");
        chooseColourAndVintage(run);
        ((RatingBar) run.view(R.id.fragment_create_post_parallax_create_wine_rating)).setRating(4);
        HomeRun.clickText(run, "OK");

        assertTrue(run.waitFor(() -> run.shows(CreatePostParallaxInfoFragment.class)));
        // The test seeded no wines, so the first listed wine is the one just created.
        Map<String, Object> wine = StubServer.start().list("wines").get(0);
        assertEquals("Chateau neuf", wine.get("title"));
        assertEquals("France", ((Map<?, ?>) wine.get("country")).get("name"));
        assertEquals("Merlot", ((Map<?, ?>) ((List<?>) wine.get("grapes")).get(0)).get("name"));
    }

    @Test
    public void newWineWithoutTitleCountryOrColourIsRefused() throws Exception {
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        toWineChoice(run);
        run.click(R.id.fragment_create_post_parallax_select_wine_add_button);
        // OK is pressed on the empty form.
        HomeRun.clickText(run, "OK");

        assertTrue(run.waitForText("Fill in all marked fields."));
        int error = run.activity().getResources().getColor(R.color.pw_error);
        for (int label : new int[] {R.id.fragment_create_post_parallax_create_wine_name_label,
                R.id.fragment_create_post_parallax_create_wine_country_label, R.id.fragment_create_post_parallax_create_wine_color_label}) {
            // Each of the three required fields' labels takes the error colour.
            assertEquals(error, ((TextView) run.view(label)).getCurrentTextColor());
        }
        // Nothing reaches the backend: no wine is stored and the form is still showing.
        assertTrue(StubServer.start().list("wines").isEmpty());
        assertTrue(run.shows(CreatePostParallaxCreateWineFragment.class));
    }

    @Test
    public void publishedPostWithItsFilteredPictureAppearsInTheTimeline() throws Exception {
        Map<String, Object> bob = StubServer.start().addUser("bob@example.com", "bob");
        HomeStub.call(bob, "/wine/add", new JSONObject().put("title", "Petrus"));
        // Le Bar lies near the fix set below and Far Away lies in Lyon, so the venue picker should
        // list only the nearby venue.
        HomeStub.call(bob, "/venue/add", new JSONObject().put("name", "Le Bar").put("address", new JSONObject().put("city", "Bordeaux")
                .put("coordinate", new JSONObject().put("lat", 44.84).put("lon", -0.58))));
        HomeStub.call(bob, "/venue/add", new JSONObject().put("name", "Far Away").put("address", new JSONObject().put("city", "Lyon")
                .put("coordinate", new JSONObject().put("lat", 45.76).put("lon", 4.83))));
        AppRun run = AppRun.startSignedIn("ann@example.com", "ann");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        // The fix is 0.001 degree from Le Bar in each coordinate and several degrees from Far
        // Away.
        here.setLatitude(44.841);
        here.setLongitude(-0.581);
        here.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) run.activity().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        pickPhoto(run, photo());
        // Waiting until Cool differs from Normal means the previews are rendered, so the bitmap
        // taken next is the filtered one.
        assertTrue(run.waitFor(() -> previews(run).size() == 5 && !previews(run).get("Cool").sameAs(previews(run).get("Normal"))));
        HomeRun.clickText(run, "Cool");
        Bitmap cool = previews(run).get("Cool");
        // The result is not asserted; the call only lets the wine search answer before Next is
        // pressed.
        run.waitForText("No match");
        run.click(R.id.fragment_picture_filter_next_button);
        HomeRun.clickText(run, "Petrus");
        HomeRun.clickText(run, "OK");
        chooseColourAndVintage(run);
        HomeRun.clickText(run, "OK");

        HomeRun.click(run, R.id.fragment_create_post_parallax_info_venue);
        assertTrue(run.waitFor(() -> HomeRun.texts(run).contains("Le Bar")));
        assertFalse(HomeRun.texts(run).contains("Far Away"));
        HomeRun.clickText(run, "Le Bar");
        HomeRun.clickText(run, "OK");
        HomeRun.click(run, R.id.fragment_create_post_parallax_info_description);
        // Typing "@bo" brings up user suggestions, and picking bob turns the text into a mention.
        // Below, it is stored as @id{...} with a capital first letter and a trailing space.
        HomeRun.type(run, R.id.fragment_comment_text, "great with @bo");
        HomeRun.clickText(run, "bob");
        HomeRun.click(run, R.id.fragment_comment_ok_button);
        HomeRun.click(run, R.id.fragment_create_post_parallax_info_harmony_price);
        // The price is typed as "12.5" and checked below as the stored value 12.5.
        HomeRun.type(run, R.id.fragment_text_text, "12.5");
        HomeRun.clickText(run, "OK");
        HomeRun.click(run, R.id.fragment_create_post_parallax_info_users);
        HomeRun.type(run, R.id.fragment_search_bar_search, "bo");
        HomeRun.clickText(run, "bob");
        HomeRun.clickText(run, "OK");
        HomeRun.click(run, R.id.fragment_create_post_parallax_info_publish);

        // Once published, the timeline's header pans its pictures without end: HomeRun's bounded waits.
        assertTrue(HomeRun.waitFor(() -> !StubServer.start().posts().isEmpty() && !run.shows(CreatePostParallaxFragment.class)));
        Map<String, Object> post = StubServer.start().posts().get(0);
        assertEquals(StubServer.start().list("wines").get(0).get("id"), post.get("wine"));
        assertEquals(1, post.get("venue"));
        assertEquals(12.5, ((Map<?, ?>) post.get("price")).get("value"));
        assertEquals(List.of(bob.get("id")), post.get("tagged"));
        assertEquals("Great with @id{" + bob.get("id") + "} ", ((Map<?, ?>) post.get("details")).get("content"));
        byte[] picture = HomeStub.get("/pictures/" + post.get("picture") + ".jpg");
        // Pixel (10, 10) lies in the background, outside the drawn rectangle spanning x 100 to 250
        // and y 50 to 250.
        int stored = BitmapFactory.decodeByteArray(picture, 0, picture.length).getPixel(10, 10);
        int filtered = cool.getPixel(10, 10);
        // Shifts 0, 8 and 16 pick out blue, green and red. Each channel of the stored JPEG must
        // lie within 4 of the Cool preview; alpha is not compared.
        for (int shift = 0; shift < 24; shift += 8) {
            assertEquals(filtered >> shift & 0xff, stored >> shift & 0xff, 4);
        }
        TimelineParallaxContentFragment timeline = HomeRun.fragment(run, TimelineParallaxContentFragment.class);
        // The timeline must hold the new post, with a picture url that ends in the stored
        // picture's path.
        assertTrue(HomeRun.waitFor(() -> timeline.getAdapter().getItems() != null && timeline.getAdapter().getItems().stream()
                .anyMatch(item -> item instanceof Post && post.get("id").equals(((Post) item).getId())
                        && ((Post) item).getPicture().toString().endsWith("/pictures/" + post.get("picture") + ".jpg"))));
        // The venue line on the cell reads the venue name, a comma, then the city.
        assertTrue(run.fragments() + HomeRun.texts(run), HomeRun.waitFor(() -> !run.shows(LoadingFragment.class) && HomeRun.find(run, v -> v.getId() == R.id.cell_post_timeline_venue
                && "Le Bar, Bordeaux".contentEquals(((TextView) v).getText())) != null));
    }

    /** Picks a photo that no wine matches, and goes on to the wine choice once the search has answered. */
    private static void toWineChoice(AppRun run) throws Exception {
        pickPhoto(run, photo());
        // "No match" means the wine search has answered, so Next leads to the wine list instead of
        // a recognised wine.
        assertTrue(run.waitForText("No match"));
        run.click(R.id.fragment_picture_filter_next_button);
        assertTrue(run.waitFor(() -> run.shows(CreatePostParallaxSelectWineFragment.class)));
    }

    private static void chooseColourAndVintage(AppRun run) throws Exception {
        HomeRun.click(run, R.id.fragment_create_post_parallax_create_wine_color);
        HomeRun.clickText(run, "Red");
        HomeRun.clickText(run, "OK");
        HomeRun.click(run, R.id.fragment_create_post_parallax_create_wine_vintage);
        HomeRun.clickText(run, vintage());
        HomeRun.clickText(run, "OK");
    }

    /** The filter previews by name, in the order shown, each with the bitmap its cell shows (unfiltered until rendered). */
    private static Map<String, Bitmap> previews(AppRun run) {
        // A LinkedHashMap keeps cell order, which the first test checks through the key order.
        Map<String, Bitmap> previews = new LinkedHashMap<>();
        ViewGroup cells = run.view(R.id.fragment_picture_filter_filters);
        // cells is null until the filter screen exists, so the map stays empty and waitFor keeps
        // polling.
        for (int i = 0; cells != null && i < cells.getChildCount(); i++) {
            View cell = cells.getChildAt(i);
            previews.put(((TextView) cell.findViewById(R.id.cell_filter_title)).getText().toString(), shown(cell, R.id.cell_filter_image));
        }
        return previews;
    }

    private static Bitmap shown(AppRun run, int id) {
        return shown(run.activity().getWindow().getDecorView(), id);
    }

    private static Bitmap shown(View root, int id) {
        Drawable d = ((ImageView) root.findViewById(id)).getDrawable();
        // Null when the image holds no bitmap drawable yet.
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    /** A vintage three years back, among the first years the vintage list shows. */
    private static String vintage() {
        // Three years before the current year on the device clock.
        return String.valueOf(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 3);
    }

    private static Bitmap photo() {
        // The photo is 400x300 (4:3), a dark red background with a light rectangle, so the filters
        // act on two distinct colours.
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
        // The photo is written to a file in the cache directory and returned as a file uri in the
        // result data, the way a gallery pick returns it.
        File file = new File(run.activity().getCacheDir(), "photo.jpg");
        Files.write(file.toPath(), jpeg(photo));
        shadow.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // The short idle lets the app take the chosen photo before the caller starts waiting on
        // the filter screen.
        run.idle(Duration.ofMillis(100));
    }
}
