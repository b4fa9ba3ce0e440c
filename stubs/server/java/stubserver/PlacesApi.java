/*
 * Stub server (stands in for the app's backend): wines and venues. wine/* (list, get in a post's
 * context, add, edit with the post's tasting data), venue/* (list by text, around a point, by wine,
 * popular; get, add, favourites, shares), venuetype/list. wine/favorite-set and wine/favorite-list
 * are left out: no screen of the app calls them (wine favourites go through post/favorite-set).
 */
package stubserver;

import static stubserver.Backend.INPUT_ERROR;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import stubserver.Backend.ApiError;
import stubserver.Backend.Call;

final class PlacesApi {

    private static final double EARTH_RADIUS_M = 6371000;

    private PlacesApi() {
    }

    static void register(Backend b) {
        b.on("/wine/list", true, c -> {
            String search = UsersApi.lower(c.str("search"));
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> wine : c.s.list(State.WINES)) {
                if (search == null || UsersApi.contains(wine, search, "title", "productor", "appellation")) {
                    found.add(wine);
                }
            }
            found.sort((a, b2) -> String.valueOf(a.get("title")).compareToIgnoreCase(String.valueOf(b2.get("title"))));
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> wine : c.page(found)) {
                out.add(Views.wine(c, wine, null));
            }
            return out;
        });
        b.on("/wine/get", true, c -> {
            Map<String, Object> wine = c.require(State.WINES, "wine_id");
            Map<String, Object> post = Val.integer(c.get("post_id"), 0) > 0 ? c.s.byId(State.POSTS, c.i("post_id")) : null;
            return Views.wine(c, wine, post);
        });
        b.on("/wine/add", true, c -> {
            if (c.str("title") == null) {
                throw new ApiError(INPUT_ERROR);
            }
            Map<String, Object> wine = new LinkedHashMap<>();
            wine.put("id", c.s.nextId("wine"));
            wine.put("owner", c.me.get("id"));
            updateWine(c, wine);
            c.s.list(State.WINES).add(wine);
            return Views.wine(c, wine, null);
        });
        b.on("/wine/edit", true, c -> {
            Map<String, Object> wine = c.require(State.WINES, "id");
            updateWine(c, wine);
            // The tasting data of the post the wine is shown in (post, built like post/add's body).
            Map<String, Object> sentPost = c.map("post");
            Map<String, Object> post = sentPost != null ? c.s.byId(State.POSTS, sentPost.get("id")) : null;
            if (post != null) {
                if (post.get("owner").equals(c.me.get("id"))) {
                    PostsApi.update(c.s, sentPost, post, c.me.get("id"));
                } else if (Val.integer(post.get("color"), 0) == 0 && Val.integer(sentPost.get("color"), 0) != 0) {
                    // The wine's owner edits from someone else's post: the edit screen lets them give
                    // that post a colour only while it has none, and change nothing else of it.
                    post.put("color", Val.integer(sentPost.get("color")));
                }
            }
            return Views.wine(c, wine, post);
        });

        b.on("/venue/list", true, PlacesApi::venues);
        b.on("/venue/get", true, c -> Views.venue(c, c.require(State.VENUES, "venue_id")));
        b.on("/venue/add", true, c -> {
            if (c.str("name") == null) {
                throw new ApiError(INPUT_ERROR);
            }
            Map<String, Object> venue = new LinkedHashMap<>();
            venue.put("id", c.s.nextId("venue"));
            venue.put("owner", c.me.get("id"));
            venue.put("name", c.str("name"));
            venue.put("foursquare_id", c.str("foursquare_id"));
            venue.put("address", Views.address(c, c.map("address")));
            Map<String, Object> type = c.map("type");
            venue.put("type", type != null ? c.s.byId(State.VENUE_TYPES, type.get("id")) : null);
            venue.put("picture", Backend.storePicture(c, c.get("picture")));
            c.s.list(State.VENUES).add(venue);
            return Views.venue(c, venue);
        });
        b.on("/venue/favorite-set", true, c -> {
            Map<String, Object> venue = venue(c.s, c.p);
            if (venue == null) {
                throw new ApiError(INPUT_ERROR);
            }
            MiscApi.setFavorite(c, "venue", venue.get("id"));
            return null;
        });
        b.on("/venue/favorite-list", true, c -> {
            List<Object> out = new ArrayList<>();
            for (Object id : c.page(MiscApi.favorites(c, "venue"))) {
                out.add(Views.venue(c, c.s.byId(State.VENUES, id)));
            }
            return out;
        });
        b.on("/venue/shareviafacebook", true, c -> MiscApi.share(c, "facebook", "venue", State.VENUES, "venue_id"));
        b.on("/venue/shareviatwitter", true, c -> MiscApi.share(c, "twitter", "venue", State.VENUES, "venue_id"));
        b.on("/venuetype/list", true, c -> MiscApi.reference(c, State.VENUE_TYPES));
    }

    private static void updateWine(Call c, Map<String, Object> wine) {
        for (String key : new String[] {"title", "productor", "appellation"}) {
            if (c.str(key) != null) {
                wine.put(key, c.str(key));
            }
        }
        Map<String, Object> address = c.map("address");
        if (address != null && Views.country(c, address.get("country")) != null) {
            wine.put("country", Views.country(c, address.get("country")));
        }
        if (c.get("grapes") != null) {
            List<Object> grapes = new ArrayList<>();
            for (Object sent : c.list("grapes")) {
                Map<String, Object> grape = c.s.byId(State.GRAPES, Val.id(sent));
                if (grape != null) {
                    grapes.add(grape);
                }
            }
            wine.put("grapes", grapes);
        }
        Map<String, Object> price = c.map("price");
        if (price != null && Val.dbl(price.get("value")) != null) {
            wine.put("price", price);
        }
        if (c.str("picture") != null) {
            wine.put("picture", Backend.storePicture(c, c.get("picture")));
        }
    }

    /** venue/list: by text, around a point or by wine; sort 1 puts the most posted first. */
    private static Object venues(Call c) {
        String search = UsersApi.lower(c.str("search"));
        Map<String, Object> around = c.map("coordinate_search");
        Integer wineId = c.i("wine_id");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> venue : c.s.list(State.VENUES)) {
            Object id = venue.get("id");
            Map<String, Object> address = Val.map(venue.get("address"));
            if ((search != null && !UsersApi.contains(venue, search, "name")
                        && (address == null || !UsersApi.contains(address, search, "city", "street", "zip")))
                    || (around != null && !within(venue, around))
                    || (wineId != null && !postedAt(c.s, wineId, id))) {
                continue;
            }
            found.add(venue);
        }
        if (Val.integer(c.get("sort"), 0) == 1) {
            found.sort((a, b) -> Integer.compare(Views.where(c.s, State.POSTS, "venue", b.get("id")).size(),
                    Views.where(c.s, State.POSTS, "venue", a.get("id")).size()));
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> venue : c.page(found)) {
            out.add(Views.venue(c, venue));
        }
        return out;
    }

    /** The venue named by an identifying object: {id} or {foursquare_id}, or {venue_id}. */
    static Map<String, Object> venue(State s, Map<String, Object> ident) {
        if (ident == null) {
            return null;
        }
        Map<String, Object> venue = s.byId(State.VENUES, ident.get("id") != null ? ident.get("id") : ident.get("venue_id"));
        String foursquareId = Val.str(ident.get("foursquare_id"));
        if (venue == null && foursquareId != null) {
            for (Map<String, Object> v : s.list(State.VENUES)) {
                if (foursquareId.equals(v.get("foursquare_id"))) {
                    venue = v;
                }
            }
        }
        return venue;
    }

    private static boolean postedAt(State s, Object wineId, Object venueId) {
        for (Map<String, Object> post : s.list(State.POSTS)) {
            if (Objects.equals(post.get("wine"), wineId) && Objects.equals(post.get("venue"), venueId)) {
                return true;
            }
        }
        return false;
    }

    /** Whether a venue lies within {lat, lon, radius (m)}. */
    static boolean within(Map<String, Object> venue, Map<String, Object> around) {
        Map<String, Object> address = venue != null ? Val.map(venue.get("address")) : null;
        Map<String, Object> point = address != null ? Val.map(address.get("coordinate")) : null;
        Double lat = Val.dbl(around.get("lat"));
        Double lon = Val.dbl(around.get("lon"));
        if (point == null || lat == null || lon == null) {
            return false;
        }
        double radius = Val.dbl(around.get("radius")) != null ? Val.dbl(around.get("radius")) : 2000;
        return distance(lat, lon, Val.dbl(point.get("lat")), Val.dbl(point.get("lon"))) <= radius;
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(a)));
    }
}
