package com.norbetec.pictawine.application.venues;

import static com.norbetec.pictawine.application.timeline.HomeStub.entry;

import com.norbetec.pictawine.AppRun;

import java.util.ArrayList;
import java.util.Map;

import stubserver.StubServer;

/**
 * Wines, venues and posts made in the stub server's state before the app is looked at. Ann, who runs
 * the app, follows Bob, whose post of Ann's wine at a Paris venue her timeline shows (her own posts
 * would start the home header's endless slideshow, which the looper of a run never gets past).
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

    public static Map<String, Object> byId(String list, int id) {
        for (Map<String, Object> item : StubServer.start().list(list)) {
            if (Integer.valueOf(id).equals(item.get("id"))) {
                return item;
            }
        }
        return null;
    }
}
