/*
 * Stub server (stands in for the app's backend): the read side. Relations between the stored
 * entities (follows, likes, favourites...) and the JSON objects the app's proxies read (snake_case
 * keys, dates as "yyyy-MM-dd HH:mm:ss", pictures as absolute URLs), relative to the caller.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

final class Views {

    private Views() {
    }

    //----------------------------
    // Relations
    //----------------------------

    /** The entry of a pair list (e.g. follows: follower/followed) that links a and b, or null. */
    static Map<String, Object> pair(State s, String listName, String keyA, Object a, String keyB, Object b) {
        for (Map<String, Object> item : s.list(listName)) {
            if (Objects.equals(item.get(keyA), a) && Objects.equals(item.get(keyB), b)) {
                return item;
            }
        }
        return null;
    }

    static boolean follows(State s, Object follower, Object followed) {
        return pair(s, State.FOLLOWS, "follower", follower, "followed", followed) != null;
    }

    static boolean requested(State s, Object from, Object to) {
        return pair(s, State.FOLLOW_REQUESTS, "from", from, "to", to) != null;
    }

    /** Ids of the users linked to one user in a pair list, e.g. the followers of a user. */
    static List<Integer> linked(State s, String listName, String keyKnown, Object known, String keyWanted) {
        List<Integer> ids = new ArrayList<>();
        for (Map<String, Object> item : s.list(listName)) {
            if (Objects.equals(item.get(keyKnown), known)) {
                ids.add((Integer) item.get(keyWanted));
            }
        }
        return ids;
    }

    static boolean favorite(State s, Object user, String kind, Object target) {
        for (Map<String, Object> f : s.list(State.FAVORITES)) {
            if (Objects.equals(f.get("user"), user) && kind.equals(f.get("kind")) && Objects.equals(f.get("target"), target)) {
                return true;
            }
        }
        return false;
    }

    static List<Map<String, Object>> where(State s, String listName, String key, Object value) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> item : s.list(listName)) {
            if (Objects.equals(item.get(key), value)) {
                out.add(item);
            }
        }
        return out;
    }

    /** Posts newest first. */
    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> posts) {
        List<Map<String, Object>> sorted = new ArrayList<>(posts);
        sorted.sort((a, b) -> {
            int byDate = Long.compare((Long) b.get("date"), (Long) a.get("date"));
            return byDate != 0 ? byDate : Integer.compare((Integer) b.get("id"), (Integer) a.get("id"));
        });
        return sorted;
    }

    /** FriendshipState of a user seen by the caller. */
    static int friendship(Backend.Call c, Map<String, Object> user) {
        if (c.me == null || c.me == user) {
            return 0;
        }
        Object me = c.me.get("id");
        Object other = user.get("id");
        boolean followed = follows(c.s, me, other);
        boolean follower = follows(c.s, other, me);
        if (followed && follower) {
            return 7;
        }
        if (followed) {
            return 3;
        }
        if (requested(c.s, me, other)) {
            return 2049;
        }
        return follower ? 5 : 1;
    }

    //----------------------------
    // JSON views
    //----------------------------

    static List<Object> users(Backend.Call c, List<?> usersOrIds) {
        List<Object> out = new ArrayList<>();
        for (Object u : usersOrIds) {
            Map<String, Object> user = u instanceof Map ? Val.map(u) : c.s.byId(State.USERS, u);
            if (user != null) {
                out.add(user(c, user));
            }
        }
        return out;
    }

    /** A user as others see it, with its friendship state relative to the caller. */
    static Map<String, Object> user(Backend.Call c, Map<String, Object> u) {
        Map<String, Object> j = new LinkedHashMap<>();
        Object id = u.get("id");
        j.put("id", id);
        j.put("username", u.get("username"));
        j.put("firstname", u.get("firstname"));
        j.put("lastname", u.get("lastname"));
        j.put("picture", c.pictureUrl((Integer) u.get("picture")));
        j.put("cover", c.pictureUrl((Integer) (u.get("cover") != null ? u.get("cover") : u.get("picture"))));
        j.put("address", address(c, Val.map(u.get("address"))));
        j.put("expertises", u.get("expertises") != null ? u.get("expertises") : new ArrayList<>());
        j.put("status", 3);
        j.put("visibility", u.get("visibility"));
        j.put("friendship_state", friendship(c, u));
        j.put("post_count", where(c.s, State.POSTS, "owner", id).size());
        j.put("followers_count", linked(c.s, State.FOLLOWS, "followed", id, "follower").size());
        j.put("followed_count", linked(c.s, State.FOLLOWS, "follower", id, "followed").size());
        j.put("phone", u.get("phone"));
        j.put("facebook_id", u.get("facebook_id"));
        j.put("twitter_id", u.get("twitter_id"));
        j.put("birthdate", u.get("birthdate"));
        return j;
    }

    /** The caller's own user: all its settings and the token of the call (or the one given). */
    static Map<String, Object> self(Backend.Call c, Map<String, Object> u, String token) {
        Map<String, Object> j = user(c, u);
        j.put("token", token);
        j.put("email", u.get("email"));
        j.put("friendship_state", 0);
        j.put("auto_follow_facebook", u.get("auto_follow_facebook"));
        j.put("auto_follow_twitter", u.get("auto_follow_twitter"));
        j.put("notifications_new_follower", u.get("notifications_new_follower"));
        j.put("notifications_newsletter", u.get("notifications_newsletter"));
        j.put("notifications_comment", u.get("notifications_comment"));
        j.put("notifications_like", u.get("notifications_like"));
        return j;
    }

    /** An address as sent back: street, city, zip, country and coordinate only. */
    static Map<String, Object> address(Backend.Call c, Map<String, Object> a) {
        if (a == null) {
            return null;
        }
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("street", Val.str(a.get("street")));
        j.put("city", Val.str(a.get("city")));
        j.put("zip", Val.str(a.get("zip")));
        j.put("country", country(c, a.get("country")));
        Map<String, Object> coordinate = Val.map(a.get("coordinate"));
        if (coordinate != null && Val.dbl(coordinate.get("lat")) != null && Val.dbl(coordinate.get("lon")) != null) {
            Map<String, Object> point = new LinkedHashMap<>();
            point.put("lat", Val.dbl(coordinate.get("lat")));
            point.put("lon", Val.dbl(coordinate.get("lon")));
            j.put("coordinate", point);
        }
        return j;
    }

    /** A country of the reference list, found by id or code. */
    static Map<String, Object> country(Backend.Call c, Object sent) {
        Map<String, Object> m = Val.map(sent);
        if (m == null) {
            return null;
        }
        Map<String, Object> known = c.s.byId(State.COUNTRIES, m.get("id"));
        String code = Val.str(m.get("code"));
        for (Map<String, Object> country : c.s.list(State.COUNTRIES)) {
            if (known == null && code != null && code.equalsIgnoreCase((String) country.get("code"))) {
                known = country;
            }
        }
        return known;
    }

    /** A price as sent back: {value, currency:{id, code}}. */
    static Map<String, Object> price(Backend.Call c, Map<String, Object> price) {
        if (price == null || Val.dbl(price.get("value")) == null) {
            return null;
        }
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("value", Val.dbl(price.get("value")));
        Map<String, Object> currency = Val.map(price.get("currency"));
        String code = currency != null ? Val.str(currency.get("code")) : null;
        if (code == null && currency != null) {
            Map<String, Object> known = c.s.byId(State.CURRENCIES, currency.get("id"));
            code = known != null ? (String) known.get("code") : null;
        }
        if (code != null) {
            Map<String, Object> cur = new LinkedHashMap<>();
            for (Map<String, Object> known : c.s.list(State.CURRENCIES)) {
                if (code.equalsIgnoreCase((String) known.get("code"))) {
                    cur.put("id", known.get("id"));
                }
            }
            cur.put("code", code.toUpperCase());
            j.put("currency", cur);
        }
        return j;
    }

    static List<Object> tags(Backend.Call c, List<?> ids) {
        List<Object> out = new ArrayList<>();
        for (Object id : ids) {
            Map<String, Object> tag = c.s.byId(State.TAGS, id);
            if (tag != null) {
                out.add(tag);
            }
        }
        return out;
    }

    static Map<String, Object> post(Backend.Call c, Map<String, Object> p) {
        Map<String, Object> j = new LinkedHashMap<>();
        Object id = p.get("id");
        Map<String, Object> owner = c.s.byId(State.USERS, p.get("owner"));
        j.put("id", id);
        j.put("date", Backend.dateTime((Long) p.get("date")));
        j.put("owner", user(c, owner));
        j.put("picture", c.pictureUrl((Integer) p.get("picture")));
        j.put("thumbnail", c.pictureUrl((Integer) p.get("picture")));
        Map<String, Object> details = Val.map(p.get("details"));
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("owner", user(c, owner));
        d.put("content", details != null && details.get("content") != null ? details.get("content") : "");
        d.put("date", Backend.dateTime((Long) p.get("date")));
        d.put("tagged_users", users(c, details != null ? Val.list(details.get("tagged")) : Collections.emptyList()));
        d.put("tags", tags(c, details != null ? Val.list(details.get("tags")) : Collections.emptyList()));
        j.put("details", d);
        j.put("harmony", p.get("harmony"));
        j.put("tags", tags(c, Val.list(p.get("tags"))));
        j.put("tagged_users", users(c, Val.list(p.get("tagged"))));
        j.put("likers", users(c, linked(c.s, State.LIKES, "post", id, "user")));
        List<Object> comments = new ArrayList<>();
        for (Map<String, Object> comment : where(c.s, State.COMMENTS, "post", id)) {
            comments.add(comment(c, comment));
        }
        j.put("comments", comments);
        j.put("rate", p.get("rate") != null ? p.get("rate") : 0);
        j.put("rated", false); // post/rate, the only way to rate a post, is called by no screen
        j.put("liked", c.me != null && pair(c.s, State.LIKES, "user", c.me.get("id"), "post", id) != null);
        j.put("price", price(c, Val.map(p.get("price"))));
        Map<String, Object> wine = c.s.byId(State.WINES, p.get("wine"));
        j.put("wine", wine != null ? wine(c, wine, p) : null);
        Map<String, Object> venue = c.s.byId(State.VENUES, p.get("venue"));
        j.put("venue", venue != null ? venue(c, venue) : null);
        return j;
    }

    static List<Object> posts(Backend.Call c, List<Map<String, Object>> posts) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> p : posts) {
            out.add(post(c, p));
        }
        return out;
    }

    static Map<String, Object> comment(Backend.Call c, Map<String, Object> cm) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", cm.get("id"));
        j.put("owner", user(c, c.s.byId(State.USERS, cm.get("owner"))));
        j.put("content", cm.get("content") != null ? cm.get("content") : "");
        j.put("date", Backend.dateTime((Long) cm.get("date")));
        j.put("tagged_users", users(c, Val.list(cm.get("tagged"))));
        j.put("tags", tags(c, Val.list(cm.get("tags"))));
        return j;
    }

    /**
     * A wine; with a post (the post it is shown in), its colour, vintage, rate and harmony are that
     * post's, and liked tells whether the caller marked that post as a favourite.
     */
    static Map<String, Object> wine(Backend.Call c, Map<String, Object> w, Map<String, Object> post) {
        Map<String, Object> j = new LinkedHashMap<>();
        Object id = w.get("id");
        List<Map<String, Object>> posts = newestFirst(where(c.s, State.POSTS, "wine", id));
        Integer picture = (Integer) w.get("picture");
        if (picture == null) {
            picture = post != null ? (Integer) post.get("picture") : !posts.isEmpty() ? (Integer) posts.get(0).get("picture") : null;
        }
        j.put("id", id);
        Map<String, Object> owner = c.s.byId(State.USERS, w.get("owner"));
        if (owner != null) {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("id", owner.get("id"));
            o.put("username", owner.get("username"));
            j.put("owner", o);
        }
        j.put("picture", c.pictureUrl(picture));
        j.put("cover", c.pictureUrl(picture));
        j.put("round_picture", c.pictureUrl(picture));
        j.put("title", w.get("title"));
        j.put("productor", w.get("productor"));
        j.put("appellation", w.get("appellation"));
        Map<String, Object> country = Val.map(w.get("country"));
        if (country != null) {
            Map<String, Object> a = new LinkedHashMap<>();
            a.put("country", country);
            j.put("address", a);
        }
        j.put("grapes", w.get("grapes") != null ? w.get("grapes") : new ArrayList<>());
        List<Object> colors = new ArrayList<>();
        if (post != null && Val.integer(post.get("color"), 0) != 0) {
            colors.add(post.get("color"));
        }
        j.put("colors", colors);
        if (post != null && Val.integer(post.get("vintage"), -1) > 0) {
            j.put("vintage", String.valueOf(post.get("vintage")));
        }
        j.put("price", price(c, Val.map(post != null && post.get("price") != null ? post.get("price") : w.get("price"))));
        j.put("avg_price", averagePrice(c, w, posts));
        j.put("liked", c.me != null && post != null && favorite(c.s, c.me.get("id"), "post", post.get("id")));
        if (post != null) {
            j.put("harmony", post.get("harmony"));
            j.put("rate", post.get("rate"));
        }
        return j;
    }

    private static Map<String, Object> averagePrice(Backend.Call c, Map<String, Object> w, List<Map<String, Object>> posts) {
        double sum = 0;
        int count = 0;
        Map<String, Object> first = null;
        for (Map<String, Object> p : posts) {
            Map<String, Object> price = price(c, Val.map(p.get("price")));
            if (price != null) {
                if (first == null) {
                    first = price;
                }
                if (Objects.equals(first.get("currency"), price.get("currency"))) {
                    sum += (Double) price.get("value");
                    count++;
                }
            }
        }
        if (first == null) {
            return price(c, Val.map(w.get("price")));
        }
        first.put("value", sum / count);
        return first;
    }

    static Map<String, Object> venue(Backend.Call c, Map<String, Object> v) {
        Map<String, Object> j = new LinkedHashMap<>();
        Object id = v.get("id");
        Integer picture = (Integer) v.get("picture");
        if (picture == null) {
            List<Map<String, Object>> posts = newestFirst(where(c.s, State.POSTS, "venue", id));
            picture = posts.isEmpty() ? null : (Integer) posts.get(0).get("picture");
        }
        j.put("id", id);
        j.put("name", v.get("name"));
        j.put("picture", c.pictureUrl(picture));
        j.put("cover", c.pictureUrl(picture));
        j.put("round_picture", c.pictureUrl(picture));
        j.put("location_picture", c.pictureUrl(picture));
        j.put("foursquare_id", v.get("foursquare_id"));
        j.put("address", address(c, Val.map(v.get("address"))));
        j.put("type", v.get("type"));
        j.put("liked", c.me != null && favorite(c.s, c.me.get("id"), "venue", id));
        return j;
    }

    static Map<String, Object> notification(Backend.Call c, Map<String, Object> n) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", n.get("id"));
        j.put("type", n.get("type"));
        Map<String, Object> user = c.s.byId(State.USERS, n.get("user"));
        j.put("user", user != null ? user(c, user) : null);
        Map<String, Object> post = c.s.byId(State.POSTS, n.get("post"));
        j.put("post", post != null ? post(c, post) : null);
        j.put("date", Backend.dateTime((Long) n.get("date")));
        return j;
    }
}
