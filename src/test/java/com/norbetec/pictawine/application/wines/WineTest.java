package com.norbetec.pictawine.application.wines;

import static org.junit.Assert.assertTrue;

import com.norbetec.pictawine.AppRun;
import com.norbetec.pictawine.AppTest;
import com.norbetec.pictawine.R;

import org.junit.Test;
import org.junit.Before;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

public class WineTest extends AppTest {

    @Before
    public void frames() {
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void wineSheetOpensFromAPost() throws Exception {
        AppRun run = signedInWithPost();
        run.click(R.id.cell_post_timeline_wine);
        assertTrue(run.fragments() + run.texts(), run.waitFor(() -> run.shows(WineParallaxFragment.class) && run.texts().contains("Chateau Test")));
        System.err.println(run.fragments() + run.texts());
    }

    private static AppRun signedInWithPost() throws Exception {
        StubServer server = StubServer.start();
        Map<String, Object> me = server.addUser("ann@example.com", "ann");
        Map<String, Object> wine = new LinkedHashMap<>();
        wine.put("id", 101);
        wine.put("title", "Chateau Test");
        wine.put("productor", "Maison Test");
        server.list("wines").add(wine);
        Map<String, Object> venue = new LinkedHashMap<>();
        venue.put("id", 201);
        venue.put("name", "Le Bar Test");
        Map<String, Object> address = new LinkedHashMap<>();
        address.put("city", "Paris");
        Map<String, Object> coordinate = new LinkedHashMap<>();
        coordinate.put("lat", 48.8566);
        coordinate.put("lon", 2.3522);
        address.put("coordinate", coordinate);
        venue.put("address", address);
        server.list("venues").add(venue);
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("id", 301);
        post.put("owner", me.get("id"));
        post.put("date", System.currentTimeMillis());
        post.put("tagged", new ArrayList<Integer>());
        post.put("tags", new ArrayList<Integer>());
        post.put("color", 1);
        post.put("wine", 101);
        post.put("venue", 201);
        server.list("posts").add(post);
        AppRun run = AppRun.start();
        run.click(R.id.fragment_connect_login_layout);
        run.type(R.id.fragment_login_mail, "ann@example.com");
        run.type(R.id.fragment_login_password, "password");
        run.click(R.id.fragment_login_login_button);
        for (int i = 0; i < 400; i++) {
            long t = System.currentTimeMillis();
            run.idle(java.time.Duration.ofMillis(50));
            System.err.println("DIAG " + i + " " + (System.currentTimeMillis() - t) + "ms clock=" + android.os.SystemClock.uptimeMillis() + " " + run.fragments().replace("\n", "|"));
            Thread.sleep(20);
        }
        return run;
    }
}
