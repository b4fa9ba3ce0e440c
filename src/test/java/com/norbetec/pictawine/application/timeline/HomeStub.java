package com.norbetec.pictawine.application.timeline;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import stubserver.StubServer;

/**
 * What other users do on the stub server before the app is looked at: they sign up, follow, publish
 * and like through the stub's own HTTP API, as their own app would.
 */
public final class HomeStub {

    public static final long DAY = 24L * 3600 * 1000;

    private HomeStub() {
    }

    /** A user of the stub server (made when absent), as its state holds it. */
    public static Map<String, Object> user(String email, String username) {
        for (Map<String, Object> u : StubServer.start().users()) {
            if (email.equals(u.get("email"))) {
                return u;
            }
        }
        return StubServer.start().addUser(email, username);
    }

    /** The user publishes a post with the text; returns the post as the stub server holds it. */
    public static Map<String, Object> post(Map<String, Object> user, String text) throws Exception {
        JSONObject details = new JSONObject().put("content", text);
        call(user, "/post/add", new JSONObject().put("picture", Base64.getEncoder().encodeToString(get("/pictures/0.jpg")))
                .put("details", details));
        List<Map<String, Object>> posts = StubServer.start().posts();
        return posts.get(posts.size() - 1);
    }

    /** The user publishes a post dated some days ago. */
    public static Map<String, Object> post(Map<String, Object> user, String text, int daysAgo) throws Exception {
        Map<String, Object> post = post(user, text);
        post.put("date", System.currentTimeMillis() - daysAgo * DAY);
        return post;
    }

    /** Ann follows Bob, who publishes a post; returns the post. */
    public static Map<String, Object> bobsPostFollowedByAnn() throws Exception {
        Map<String, Object> ann = user("ann@example.com", "ann");
        Map<String, Object> bob = user("bob@example.com", "bob");
        follow(ann, bob);
        return post(bob, "a bottle");
    }

    public static void follow(Map<String, Object> follower, Map<String, Object> followed) throws Exception {
        call(follower, "/profile/follow", new JSONObject().put("user_id", followed.get("id")));
    }

    public static void like(Map<String, Object> user, Map<String, Object> post) throws Exception {
        call(user, "/post/like", new JSONObject().put("post_id", post.get("id")).put("state", 0));
    }

    /** Calls the stub's API as the user (logged in first) and returns the answer's result code. */
    public static int call(Map<String, Object> user, String path, JSONObject params) throws Exception {
        JSONObject login = new JSONObject(new String(post("/auth/connection",
                new JSONObject().put("email", user.get("email")).put("password", "password")), StandardCharsets.UTF_8));
        params.put("token", login.getJSONObject("result").getString("token"));
        return new JSONObject(new String(post(path, params), StandardCharsets.UTF_8)).getInt("code");
    }

    private static byte[] post(String path, JSONObject body) throws Exception {
        HttpURLConnection c = open(path);
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        return read(c);
    }

    /** A GET of the stub's HTTP API or of its files (e.g. "/pictures/0.jpg"). */
    public static byte[] get(String path) throws Exception {
        return read(open(path));
    }

    private static HttpURLConnection open(String path) throws Exception {
        return (HttpURLConnection) new URL("http://localhost:" + StubServer.start().port() + path).openConnection(java.net.Proxy.NO_PROXY);
    }

    private static byte[] read(HttpURLConnection c) throws Exception {
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    /** A map of the stub's state, to add to one of its lists. */
    public static Map<String, Object> entry(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }
}
