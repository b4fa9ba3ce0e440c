/*
 * Stub server (stands in for the app's backend): posts and what hangs on them. post/* (publish,
 * edit, list with filters, timeline, calendar, like, favourites, shares), comment/* (with mentions
 * "@id{n}" and hashtags), tag/autocomplete. post/delete and post/rate are left out: no screen of
 * the app calls them.
 */
package stubserver;

import static stubserver.Backend.FORBIDDEN_ACCESS;
import static stubserver.Backend.INPUT_ERROR;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.Backend.ApiError;
import stubserver.Backend.Call;

final class PostsApi {

    private static final Pattern HASHTAG = Pattern.compile("#([\\p{L}\\p{N}_]+)");
    private static final Pattern MENTION = Pattern.compile("@id\\{(\\d+)\\}");
    private static final long DAY = 24L * 3600 * 1000;

    private PostsApi() {
    }

    static void register(Backend b) {
        b.on("/post/add", true, PostsApi::add);
        b.on("/post/edit", true, PostsApi::edit);
        b.on("/post/get", true, c -> Views.post(c, c.require(State.POSTS, "post_id")));
        b.on("/post/list", true, c -> Views.posts(c, c.page(Views.newestFirst(filter(c)))));
        b.on("/post/timeline", true, PostsApi::timeline);
        b.on("/post/calendar", true, PostsApi::calendar);
        b.on("/post/like", true, c -> {
            Map<String, Object> post = c.require(State.POSTS, "post_id");
            Object me = c.me.get("id");
            Map<String, Object> like = Views.pair(c.s, State.LIKES, "user", me, "post", post.get("id"));
            // state is the state before the tap: 0 likes the post, 1 takes the like back.
            if (Val.integer(c.get("state"), 0) == 0) {
                if (like == null) {
                    c.s.list(State.LIKES).add(entry("user", me, "post", post.get("id")));
                    MiscApi.notify(c.s, post.get("owner"), 2, me, post.get("id"));
                }
            } else {
                c.s.list(State.LIKES).remove(like);
            }
            return null;
        });
        b.on("/post/favorite-set", true, c -> {
            MiscApi.setFavorite(c, "post", c.require(State.POSTS, "post_id").get("id"));
            return null;
        });
        b.on("/post/favorite-list", true, c -> {
            List<Map<String, Object>> posts = new ArrayList<>();
            for (Object id : MiscApi.favorites(c, "post")) {
                posts.add(c.s.byId(State.POSTS, id));
            }
            return Views.posts(c, c.page(posts));
        });
        b.on("/post/shareviafacebook", true, c -> MiscApi.share(c, "facebook", "post", State.POSTS, "post_id"));
        b.on("/post/shareviatwitter", true, c -> MiscApi.share(c, "twitter", "post", State.POSTS, "post_id"));

        b.on("/comment/list", true, c -> {
            Object postId = c.require(State.POSTS, "post_id").get("id");
            List<Map<String, Object>> comments = Views.where(c.s, State.COMMENTS, "post", postId);
            List<Object> out = new ArrayList<>();
            for (int i = comments.size() - 1; i >= 0; i--) {
                out.add(Views.comment(c, comments.get(i)));
            }
            return c.page(out);
        });
        b.on("/comment/add", true, PostsApi::addComment);
        b.on("/comment/delete", true, c -> {
            Map<String, Object> comment = c.require(State.COMMENTS, "comment_id");
            if (!comment.get("owner").equals(c.me.get("id"))) {
                throw new ApiError(FORBIDDEN_ACCESS);
            }
            c.s.list(State.COMMENTS).remove(comment);
            return null;
        });
        b.on("/tag/autocomplete", true, c -> {
            String search = bare(c.str("search"));
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> tag : c.s.list(State.TAGS)) {
                if (search == null || bare((String) tag.get("name")).startsWith(search)) {
                    found.add(tag);
                }
            }
            found.sort((a, b2) -> ((String) a.get("name")).compareToIgnoreCase((String) b2.get("name")));
            return c.page(found);
        });
    }

    //----------------------------
    // posts
    //----------------------------

    private static Object add(Call c) {
        Integer picture = Backend.storePicture(c, c.get("picture"));
        if (picture == null) {
            throw new ApiError(INPUT_ERROR);
        }
        Map<String, Object> post = new LinkedHashMap<>();
        post.put("id", c.s.nextId("post"));
        post.put("owner", c.me.get("id"));
        post.put("date", System.currentTimeMillis());
        post.put("picture", picture);
        post.put("tagged", new ArrayList<Integer>());
        post.put("tags", new ArrayList<Integer>());
        post.put("color", 0);
        update(c, post);
        c.s.list(State.POSTS).add(post);
        for (Object tagged : Val.list(post.get("tagged"))) {
            MiscApi.notify(c.s, tagged, 3, c.me.get("id"), post.get("id"));
        }
        return null;
    }

    private static Object edit(Call c) {
        Map<String, Object> post = c.require(State.POSTS, "id");
        if (!post.get("owner").equals(c.me.get("id"))) {
            throw new ApiError(FORBIDDEN_ACCESS);
        }
        if (c.str("picture") != null) {
            post.put("picture", Backend.storePicture(c, c.get("picture")));
        }
        update(c, post);
        return Views.post(c, post);
    }

    /** Applies the post fields present in the call (PostData); color 0 and a missing key change nothing. */
    static void update(Call c, Map<String, Object> post) {
        update(c.s, c.p, post, c.me.get("id"));
    }

    static void update(State s, Map<String, Object> p, Map<String, Object> post, Object me) {
        Map<String, Object> wine = s.byId(State.WINES, Val.id(p.get("wine")));
        if (wine != null) {
            post.put("wine", wine.get("id"));
        }
        Map<String, Object> venue = PlacesApi.venue(s, Val.map(p.get("venue")));
        if (venue != null) {
            post.put("venue", venue.get("id"));
        }
        Map<String, Object> price = Val.map(p.get("price"));
        if (price != null && Val.dbl(price.get("value")) != null) {
            post.put("price", price);
        }
        if (Val.str(p.get("harmony")) != null) {
            post.put("harmony", Val.str(p.get("harmony")));
        }
        Integer rate = Val.integer(p.get("rate"));
        if (rate != null && rate >= 0 && rate <= 5) {
            post.put("rate", rate);
        }
        if (Val.integer(p.get("color"), 0) != 0) {
            post.put("color", Val.integer(p.get("color")));
        }
        Integer vintage = Val.integer(p.get("vintage"));
        if (vintage != null) {
            post.put("vintage", vintage > 0 ? vintage : null);
        }
        Set<Integer> tagged = new LinkedHashSet<>();
        if (p.get("tagged_users") != null) {
            tagged.addAll(userIds(s, Val.list(p.get("tagged_users"))));
        } else {
            for (Object id : Val.list(post.get("tagged"))) {
                tagged.add(Val.integer(id));
            }
        }
        Map<String, Object> details = Val.map(p.get("details"));
        if (details != null) {
            String content = Val.str(details.get("content"));
            List<Integer> detailsTagged = userIds(s, Val.list(details.get("tagged_users")));
            detailsTagged.addAll(mentions(s, content));
            Map<String, Object> d = new LinkedHashMap<>();
            d.put("content", content);
            d.put("tagged", new ArrayList<>(new LinkedHashSet<>(detailsTagged)));
            d.put("tags", tagIds(s, content));
            post.put("details", d);
            post.put("tags", new ArrayList<>((List<?>) d.get("tags")));
            tagged.addAll(detailsTagged);
        }
        tagged.remove(Val.integer(me));
        post.put("tagged", new ArrayList<>(tagged));
    }

    /** Posts matching the criteria of post/list (PostsCriteria). */
    private static List<Map<String, Object>> filter(Call c) {
        Integer userId = c.i("user_id");
        List<Integer> users = c.get("users") != null ? userIds(c.s, c.list("users")) : null;
        List<Integer> venues = null;
        if (c.get("venues") != null) {
            venues = new ArrayList<>();
            for (Object v : c.list("venues")) {
                Map<String, Object> venue = PlacesApi.venue(c.s, Val.map(v));
                venues.add(venue != null ? (Integer) venue.get("id") : -1);
            }
        }
        List<Integer> tags = null;
        if (c.get("tags") != null) {
            tags = new ArrayList<>();
            for (Object t : c.list("tags")) {
                Map<String, Object> sent = Val.map(t);
                Map<String, Object> tag = c.s.byId(State.TAGS, Val.id(t));
                if (tag == null && sent != null) {
                    tag = findTag(c.s, Val.str(sent.get("name")));
                }
                tags.add(tag != null ? (Integer) tag.get("id") : -1);
            }
        }
        Integer rate = c.i("rate");
        Double max = c.map("max_price") != null ? Val.dbl(c.map("max_price").get("value")) : null;
        Double min = c.map("min_price") != null ? Val.dbl(c.map("min_price").get("value")) : null;
        int color = Val.integer(c.get("color"), 0);

        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> post : c.s.list(State.POSTS)) {
            Double price = Val.map(post.get("price")) != null ? Val.dbl(Val.map(post.get("price")).get("value")) : null;
            if ((userId != null && !userId.equals(post.get("owner")))
                    || (users != null && !users.contains(post.get("owner")))
                    || (venues != null && !venues.contains(post.get("venue")))
                    || (tags != null && !hasAny(Val.list(post.get("tags")), tags))
                    || (rate != null && !rate.equals(post.get("rate")))
                    || (max != null && (price == null || price >= max))
                    || (min != null && (price == null || price < min))
                    || (color != 0 && !Objects.equals(color, post.get("color")))) {
                continue;
            }
            found.add(post);
        }
        return found;
    }

    /** Posts of the caller and of the users it follows, up to end_date; from start_date on when given. */
    private static Object timeline(Call c) {
        Object me = c.me.get("id");
        List<Integer> authors = Views.linked(c.s, State.FOLLOWS, "follower", me, "followed");
        authors.add((Integer) me);
        Long end = Backend.parseDay(c.get("end_date"));
        Long start = Backend.parseDay(c.get("start_date"));
        List<Map<String, Object>> posts = new ArrayList<>();
        for (Map<String, Object> post : c.s.list(State.POSTS)) {
            if (authors.contains(post.get("owner")) && (end == null || (Long) post.get("date") < end + DAY)) {
                posts.add(post);
            }
        }
        posts = Views.newestFirst(posts);
        if (start != null) {
            // The page reaches back at least to the chosen day, where the app scrolls.
            int offset = Math.max(0, Val.integer(c.get("offset"), 0));
            int fromStart = 0;
            for (Map<String, Object> post : posts) {
                if ((Long) post.get("date") >= start) {
                    fromStart++;
                }
            }
            int limit = Val.integer(c.get("limit"), posts.size());
            c.p.put("limit", Math.max(limit, fromStart - offset));
        }
        return Views.posts(c, c.page(posts));
    }

    /** Days with posts in the timeline of user_id between start_date and end_date: [{date, count}]. */
    private static Object calendar(Call c) {
        Object user = UsersApi.userId(c);
        List<Integer> authors = Views.linked(c.s, State.FOLLOWS, "follower", user, "followed");
        authors.add(Val.integer(user));
        Long start = Backend.parseDay(c.get("start_date"));
        Long end = Backend.parseDay(c.get("end_date"));
        TreeMap<String, Integer> days = new TreeMap<>();
        for (Map<String, Object> post : c.s.list(State.POSTS)) {
            long date = (Long) post.get("date");
            if (authors.contains(post.get("owner")) && (start == null || date >= start) && (end == null || date < end + DAY)) {
                days.merge(Backend.day(date), 1, Integer::sum);
            }
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Integer> day : days.entrySet()) {
            out.add(entry("date", day.getKey(), "count", day.getValue()));
        }
        return out;
    }

    //----------------------------
    // comments
    //----------------------------

    private static Object addComment(Call c) {
        Map<String, Object> post = c.require(State.POSTS, "post_id");
        String content = c.str("content");
        if (content == null) {
            throw new ApiError(INPUT_ERROR);
        }
        Object me = c.me.get("id");
        Set<Integer> tagged = new LinkedHashSet<>(userIds(c.s, c.list("tagged_users")));
        tagged.addAll(mentions(c.s, content));
        Map<String, Object> comment = new LinkedHashMap<>();
        comment.put("id", c.s.nextId("comment"));
        comment.put("post", post.get("id"));
        comment.put("owner", me);
        comment.put("content", content);
        comment.put("date", System.currentTimeMillis());
        comment.put("tagged", new ArrayList<>(tagged));
        comment.put("tags", tagIds(c.s, content));
        c.s.list(State.COMMENTS).add(comment);
        MiscApi.notify(c.s, post.get("owner"), 4, me, post.get("id"));
        for (Integer user : tagged) {
            if (!user.equals(post.get("owner"))) {
                MiscApi.notify(c.s, user, 3, me, post.get("id"));
            }
        }
        return null;
    }

    //----------------------------
    // helpers
    //----------------------------

    static Map<String, Object> entry(String k1, Object v1, String k2, Object v2) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put(k1, v1);
        m.put(k2, v2);
        return m;
    }

    /** Ids of known users among identifying objects. */
    private static List<Integer> userIds(State s, List<Object> idents) {
        List<Integer> ids = new ArrayList<>();
        for (Object ident : idents) {
            Map<String, Object> user = s.byId(State.USERS, Val.id(ident));
            if (user != null && !ids.contains(user.get("id"))) {
                ids.add((Integer) user.get("id"));
            }
        }
        return ids;
    }

    /** Users named by "@id{n}" in a text. */
    private static List<Integer> mentions(State s, String content) {
        List<Integer> ids = new ArrayList<>();
        if (content != null) {
            Matcher m = MENTION.matcher(content);
            while (m.find()) {
                Map<String, Object> user = s.byId(State.USERS, m.group(1));
                if (user != null && !ids.contains(user.get("id"))) {
                    ids.add((Integer) user.get("id"));
                }
            }
        }
        return ids;
    }

    /** Ids of the "#tags" of a text; unknown tags are made. */
    private static List<Integer> tagIds(State s, String content) {
        List<Integer> ids = new ArrayList<>();
        if (content != null) {
            Matcher m = HASHTAG.matcher(content);
            while (m.find()) {
                Map<String, Object> tag = findTag(s, m.group(1));
                if (tag == null) {
                    tag = entry("id", s.nextId("tag"), "name", "#" + m.group(1));
                    s.list(State.TAGS).add(tag);
                }
                if (!ids.contains(tag.get("id"))) {
                    ids.add((Integer) tag.get("id"));
                }
            }
        }
        return ids;
    }

    private static Map<String, Object> findTag(State s, String name) {
        String wanted = bare(name);
        for (Map<String, Object> tag : s.list(State.TAGS)) {
            if (wanted != null && wanted.equals(bare((String) tag.get("name")))) {
                return tag;
            }
        }
        return null;
    }

    /** A tag name without its leading '#', in lower case. */
    private static String bare(String name) {
        if (name == null) {
            return null;
        }
        String s = name.startsWith("#") ? name.substring(1) : name;
        return s.isEmpty() ? null : UsersApi.lower(s);
    }

    private static boolean hasAny(List<Object> values, List<Integer> wanted) {
        for (Object v : values) {
            if (wanted.contains(Val.integer(v))) {
                return true;
            }
        }
        return false;
    }
}
