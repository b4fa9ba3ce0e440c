/*
 * Stub server: stands in for Twitter's API (https://api.twitter.com) as the app's Twitter library
 * calls it: OAuth 1.0a (request token, the authorize page that sends the browser back to the app's
 * callback URL with oauth_token and oauth_verifier, access token), account/verify_credentials and
 * the profile image it names. The OAuth signature must be present; its value is not checked. A new
 * Twitter account is made for each access token given out.
 */
package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Request tokens gain a verifier at authorize and are removed at access_token, and each access
 * token names a newly made account, so verify_credentials only knows accounts made through this
 * flow, unlike Twitter, where tokens belong to existing users.
 */
final class Twitter {

    private static final String FORM = "application/x-www-form-urlencoded";

    private final State state;

    Twitter(State state) {
        this.state = state;
    }

    Http.Response handle(Http.Request r) {
        if (r.path.startsWith("/profile_images/")) {
            return new Http.Response(200, "image/jpeg", Backend.placeholder());
        }
        synchronized (state.lock()) {
            switch (r.path) {
                case "/oauth/request_token":
                    return requestToken(r);
                case "/oauth/authorize":
                    return authorize(r);
                case "/oauth/access_token":
                    return accessToken(r);
                default:
                    if (r.path.endsWith("/account/verify_credentials.json")) {
                        return verifyCredentials(r);
                    }
                    return error(404, 34, "Sorry, that page does not exist");
            }
        }
    }

    private Http.Response requestToken(Http.Request r) {
        Map<String, String> oauth = oauthHeader(r);
        if (oauth == null) {
            return error(401, 32, "Could not authenticate you.");
        }
        String token = random();
        Map<String, Object> requestToken = new LinkedHashMap<>();
        requestToken.put("secret", random());
        // The callback is read only from the form parameters; Twitter also takes oauth_callback
        // from the OAuth Authorization header, which is not used for it here.
        requestToken.put("callback", r.form().get("oauth_callback"));
        state.<String, Map<String, Object>>map(State.TW_REQUEST_TOKENS).put(token, requestToken);
        return Http.Response.text(200, FORM, "oauth_token=" + token + "&oauth_token_secret=" + requestToken.get("secret")
                + "&oauth_callback_confirmed=true");
    }

    /** The page the app shows in its web view: it goes on to the callback URL with the verifier. */
    private Http.Response authorize(Http.Request r) {
        String token = r.query().get("oauth_token");
        Map<String, Object> requestToken = token != null
                ? state.<String, Map<String, Object>>map(State.TW_REQUEST_TOKENS).get(token) : null;
        if (requestToken == null) {
            return Http.Response.text(401, "text/html; charset=utf-8",
                    "<!DOCTYPE html><html><body><p>This page is no longer valid.</p></body></html>");
        }
        String verifier = random();
        requestToken.put("verifier", verifier);
        String callback = (String) requestToken.get("callback");
        String target = callback + (callback.contains("?") ? "&" : "?") + "oauth_token=" + token + "&oauth_verifier=" + verifier;
        // Unlike Twitter, which asks the user to sign in and approve the app, this page sends the
        // browser on at once through a zero-second meta refresh.
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta http-equiv=\"refresh\" content=\"0;url=" + target + "\"><title>Authorize app</title></head>"
                + "<body><p>Authorize the app to use your account?</p></body></html>";
        return Http.Response.text(200, "text/html; charset=utf-8", html);
    }

    private Http.Response accessToken(Http.Request r) {
        Map<String, String> oauth = oauthHeader(r);
        if (oauth == null) {
            return error(401, 32, "Could not authenticate you.");
        }
        Map<String, Map<String, Object>> requestTokens = state.map(State.TW_REQUEST_TOKENS);
        Map<String, Object> requestToken = requestTokens.get(oauth.get("oauth_token"));
        String verifier = r.form().get("oauth_verifier");
        if (requestToken == null || verifier == null || !verifier.equals(requestToken.get("verifier"))) {
            return error(401, 32, "Invalid request token.");
        }
        requestTokens.remove(oauth.get("oauth_token"));
        int n = state.nextId("twitterUser");
        Map<String, Object> account = new LinkedHashMap<>();
        account.put("id_str", String.valueOf(4000000L + n));
        account.put("screen_name", "twitter_user" + n);
        account.put("name", "Twitter User " + n);
        state.list(State.TWITTER_USERS).add(account);
        String token = account.get("id_str") + "-" + random();
        Map<String, Object> accessToken = new LinkedHashMap<>();
        accessToken.put("secret", random());
        accessToken.put("account", account.get("id_str"));
        state.<String, Map<String, Object>>map(State.TW_ACCESS_TOKENS).put(token, accessToken);
        return Http.Response.text(200, FORM, "oauth_token=" + token + "&oauth_token_secret=" + accessToken.get("secret")
                + "&user_id=" + account.get("id_str") + "&screen_name=" + account.get("screen_name"));
    }

    private Http.Response verifyCredentials(Http.Request r) {
        Map<String, String> oauth = oauthHeader(r);
        Map<String, Object> accessToken = oauth != null
                ? state.<String, Map<String, Object>>map(State.TW_ACCESS_TOKENS).get(oauth.get("oauth_token")) : null;
        if (accessToken == null) {
            return error(401, 89, "Invalid or expired token.");
        }
        for (Map<String, Object> account : state.list(State.TWITTER_USERS)) {
            if (account.get("id_str").equals(accessToken.get("account"))) {
                String id = (String) account.get("id_str");
                // Twitter's user object carries many more fields; this stub gives only these
                // seven, with an empty description.
                Map<String, Object> user = new LinkedHashMap<>();
                user.put("id", Long.parseLong(id));
                user.put("id_str", id);
                user.put("name", account.get("name"));
                user.put("screen_name", account.get("screen_name"));
                user.put("description", "");
                user.put("profile_image_url", "http://api.twitter.com/profile_images/" + id + "_normal.jpg");
                user.put("profile_image_url_https", "https://api.twitter.com/profile_images/" + id + "_normal.jpg");
                return Http.Response.json(200, user);
            }
        }
        return error(401, 89, "Invalid or expired token.");
    }

    /** The parameters of an "OAuth ..." Authorization header that carries a signature, or null. */
    private static Map<String, String> oauthHeader(Http.Request r) {
        String header = r.header("authorization");
        if (header == null || !header.regionMatches(true, 0, "OAuth ", 0, 6)) {
            return null;
        }
        Map<String, String> params = new LinkedHashMap<>();
        for (String part : header.substring(6).split(",")) {
            int eq = part.indexOf('=');
            if (eq > 0) {
                String value = part.substring(eq + 1).trim();
                if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
                    value = value.substring(1, value.length() - 1);
                }
                params.put(part.substring(0, eq).trim(), Http.decode(value));
            }
        }
        return params.containsKey("oauth_signature") ? params : null;
    }

    private static Http.Response error(int status, int code, String message) {
        return Http.Response.json(status, "{\"errors\":[{\"code\":" + code + ",\"message\":\"" + message + "\"}]}");
    }

    private static String random() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
