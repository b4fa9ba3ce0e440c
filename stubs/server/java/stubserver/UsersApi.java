/*
 * Stub server (stands in for the app's backend): accounts and people. auth/* (sign-up, log-in by
 * e-mail, Facebook token or Twitter account, passwords, log-out), expertise/list, profile/* (profile,
 * settings, follows and follow requests, invitations, friend searches, user name completion).
 * profile/unfollow and profile/invite are left out: no screen of the app calls them.
 */
package stubserver;

import static stubserver.Backend.ACCOUNT_NOT_FOUND;
import static stubserver.Backend.EMAIL_NOT_AVAILABLE;
import static stubserver.Backend.FB_TOKEN_INVALID;
import static stubserver.Backend.FORBIDDEN_ACCESS;
import static stubserver.Backend.INPUT_ERROR;
import static stubserver.Backend.MALFORMED_EMAIL;
import static stubserver.Backend.TW_ACCOUNT_ALREADY_EXIST;
import static stubserver.Backend.TW_TOKEN_INVALID;
import static stubserver.Backend.UNKNOWN_EMAIL;
import static stubserver.Backend.USERNAME_NOT_AVAILABLE;
import static stubserver.Backend.WRONG_EMAIL_OR_PASSWORD;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Pattern;

import stubserver.Backend.ApiError;
import stubserver.Backend.Call;

final class UsersApi {

    static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$");

    /** NotificationSettingsType MAIL_PUSH, the default of every notification setting. */
    private static final int MAIL_PUSH = 5;

    private UsersApi() {
    }

    static void register(Backend b) {
        b.on("/auth/subscribe", false, UsersApi::subscribe);
        b.on("/auth/connection", false, UsersApi::connection);
        b.on("/auth/twitterconnect", false, UsersApi::twitterConnect);
        b.on("/auth/lostpassword", false, c -> {
            if (findBy(c.s, "email", c.str("email")) == null) {
                throw new ApiError(UNKNOWN_EMAIL);
            }
            return null;
        });
        b.on("/auth/editpassword", true, c -> {
            // The keys are swapped by the app: "password" is the old one, "new_password" the new one.
            Object stored = c.me.get("password");
            if (stored != null && !stored.equals(c.str("password"))) {
                throw new ApiError(WRONG_EMAIL_OR_PASSWORD);
            }
            c.me.put("password", c.str("new_password"));
            return null;
        });
        b.on("/auth/logout", true, c -> {
            c.s.map(State.TOKENS).remove(c.token);
            return null;
        });
        b.on("/expertise/list", true, c -> MiscApi.reference(c, State.EXPERTISES));

        b.on("/profile/get", true, c -> {
            Map<String, Object> user = c.i("user_id") == null ? c.me : c.s.byId(State.USERS, c.i("user_id"));
            if (user == null) {
                throw new ApiError(ACCOUNT_NOT_FOUND);
            }
            return user == c.me ? Views.self(c, c.me, c.token) : Views.user(c, user);
        });
        b.on("/profile/edit", true, c -> {
            if (c.i("user_id") != null && !c.i("user_id").equals(c.me.get("id"))) {
                throw new ApiError(FORBIDDEN_ACCESS);
            }
            apply(c, c.me);
            return Views.self(c, c.me, c.token);
        });
        b.on("/profile/followers", true, c -> Views.users(c, c.page(reversed(
                Views.linked(c.s, State.FOLLOWS, "followed", userId(c), "follower")))));
        b.on("/profile/followed", true, c -> Views.users(c, c.page(reversed(
                Views.linked(c.s, State.FOLLOWS, "follower", userId(c), "followed")))));
        b.on("/profile/follow", true, c -> {
            follow(c, c.require(State.USERS, "user_id"));
            return null;
        });
        b.on("/profile/follows", true, c -> {
            for (Object id : c.list("users_ids")) {
                Map<String, Object> user = c.s.byId(State.USERS, id);
                if (user != null && user != c.me) {
                    follow(c, user);
                }
            }
            return null;
        });
        b.on("/profile/followdecision", true, UsersApi::followDecision);
        b.on("/profile/invites", true, c -> {
            for (Object socialId : c.list("socials_ids")) {
                invite(c, Val.str(socialId), c.i("type"));
            }
            return null;
        });
        b.on("/profile/searchfriendspictawine", true, UsersApi::searchFriends);
        b.on("/profile/searchfriendsfacebook", true, UsersApi::facebookFriends);
        b.on("/profile/searchfriendstwitter", true, UsersApi::twitterFriends);
        b.on("/profile/searchfriendscellphone", true, c -> {
            List<Map<String, Object>> found = new ArrayList<>();
            List<Object> phones = c.list("phones");
            for (Map<String, Object> u : c.s.list(State.USERS)) {
                if (u.get("phone") != null && phones.contains(u.get("phone"))) {
                    found.add(u);
                }
            }
            return Views.users(c, c.page(found));
        });
        b.on("/profile/autocomplete", true, c -> {
            String search = lower(c.str("search"));
            List<Map<String, Object>> found = new ArrayList<>();
            for (Map<String, Object> u : c.s.list(State.USERS)) {
                String name = lower((String) u.get("username"));
                if (name != null && (search == null || name.startsWith(search.startsWith("@") ? search.substring(1) : search))) {
                    found.add(u);
                }
            }
            found.sort((a, b2) -> ((String) a.get("username")).compareToIgnoreCase((String) b2.get("username")));
            return Views.users(c, c.page(found));
        });
    }

    //----------------------------
    // auth
    //----------------------------

    private static Object subscribe(Call c) {
        String email = c.str("email");
        if (email == null || !EMAIL.matcher(email).matches()) {
            throw new ApiError(MALFORMED_EMAIL);
        }
        if (c.str("username") == null) {
            throw new ApiError(INPUT_ERROR);
        }
        Map<String, Object> user = newUser(c.s);
        apply(c, user);
        user.put("password", c.str("password"));
        c.s.list(State.USERS).add(user);
        return Views.self(c, user, issueToken(c.s, user));
    }

    private static Object connection(Call c) {
        Map<String, Object> user;
        String facebookToken = c.str("facebook_token");
        String twitterId = c.str("twitter_id");
        if (facebookToken != null) {
            user = findBy(c.s, "facebook_token", facebookToken);
            if (user == null) {
                // A Facebook log-in with no account makes one; the app then completes the sign-up.
                user = newUser(c.s);
                user.put("facebook_token", facebookToken);
                c.s.list(State.USERS).add(user);
            }
        } else if (twitterId != null) {
            user = findBy(c.s, "twitter_id", twitterId);
            if (user == null) {
                throw new ApiError(ACCOUNT_NOT_FOUND);
            }
            putIfSent(c, user, "twitter_token");
            putIfSent(c, user, "twitter_secret");
        } else {
            user = findBy(c.s, "email", c.str("email"));
            if (user == null) {
                throw new ApiError(WRONG_EMAIL_OR_PASSWORD);
            }
            Object stored = user.get("password");
            if (stored != null && !stored.equals(c.str("password"))) {
                throw new ApiError(WRONG_EMAIL_OR_PASSWORD);
            }
        }
        return Views.self(c, user, issueToken(c.s, user));
    }

    private static Object twitterConnect(Call c) {
        String twitterId = c.str("twitter_id");
        if (twitterId == null || c.str("twitter_token") == null) {
            throw new ApiError(TW_TOKEN_INVALID);
        }
        Map<String, Object> user = findBy(c.s, "twitter_id", twitterId);
        if (user == null) {
            if (c.str("email") == null && c.str("username") == null) {
                throw new ApiError(ACCOUNT_NOT_FOUND);
            }
            // The social sign-up form: completes the account named by user_id, or makes one.
            user = c.s.byId(State.USERS, c.i("user_id"));
            boolean created = user == null;
            if (created) {
                user = newUser(c.s);
            }
            String email = c.str("email");
            if (email == null || !EMAIL.matcher(email).matches()) {
                throw new ApiError(MALFORMED_EMAIL);
            }
            apply(c, user);
            if (created) {
                c.s.list(State.USERS).add(user);
            }
        } else {
            putIfSent(c, user, "twitter_token");
            putIfSent(c, user, "twitter_secret");
        }
        return Views.self(c, user, issueToken(c.s, user));
    }

    static Map<String, Object> newUser(State s) {
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("id", s.nextId("user"));
        user.put("visibility", 1);
        user.put("expertises", new ArrayList<>());
        user.put("notifications_new_follower", MAIL_PUSH);
        user.put("notifications_newsletter", MAIL_PUSH);
        user.put("notifications_comment", MAIL_PUSH);
        user.put("notifications_like", MAIL_PUSH);
        user.put("auto_follow_facebook", false);
        user.put("auto_follow_twitter", false);
        return user;
    }

    private static String issueToken(State s, Map<String, Object> user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        s.<String, Integer>map(State.TOKENS).put(token, (Integer) user.get("id"));
        return token;
    }

    /** Applies the profile fields present in the call; absent keys and 0 settings change nothing. */
    private static void apply(Call c, Map<String, Object> user) {
        String email = c.str("email");
        if (email != null && !email.equalsIgnoreCase((String) user.get("email"))) {
            if (!EMAIL.matcher(email).matches()) {
                throw new ApiError(MALFORMED_EMAIL);
            }
            if (findBy(c.s, "email", email) != null) {
                throw new ApiError(EMAIL_NOT_AVAILABLE);
            }
        }
        String username = c.str("username");
        if (username != null && !username.equalsIgnoreCase((String) user.get("username"))
                && findBy(c.s, "username", username) != null) {
            throw new ApiError(USERNAME_NOT_AVAILABLE);
        }
        String twitterId = c.str("twitter_id");
        Map<String, Object> twitterOwner = findBy(c.s, "twitter_id", twitterId);
        if (twitterOwner != null && twitterOwner != user) {
            throw new ApiError(TW_ACCOUNT_ALREADY_EXIST);
        }
        for (String key : new String[] {"email", "username", "firstname", "lastname", "phone", "facebook_token",
                "facebook_id", "twitter_id", "twitter_token", "twitter_secret"}) {
            putIfSent(c, user, key);
        }
        for (String key : new String[] {"auto_follow_facebook", "auto_follow_twitter", "allow_location"}) {
            if (c.bool(key) != null) {
                user.put(key, c.bool(key));
            }
        }
        for (String key : new String[] {"notifications_new_follower", "notifications_newsletter",
                "notifications_comment", "notifications_like"}) {
            if (Val.integer(c.get(key), 0) != 0) {
                user.put(key, c.i(key));
            }
        }
        if (c.i("visibility") != null) {
            user.put("visibility", c.i("visibility"));
        }
        Long birthdate = Backend.parseDay(c.get("birthdate"));
        if (birthdate != null) {
            user.put("birthdate", Backend.day(birthdate));
        }
        if (c.map("address") != null) {
            user.put("address", Views.address(c, c.map("address")));
        }
        if (c.str("picture") != null) {
            user.put("picture", Backend.storePicture(c, c.get("picture")));
            user.remove("cover");
        }
        if (c.get("expertises") != null) {
            List<Object> expertises = new ArrayList<>();
            for (Object sent : c.list("expertises")) {
                Map<String, Object> expertise = c.s.byId(State.EXPERTISES, Val.id(sent));
                if (expertise != null) {
                    expertises.add(expertise);
                }
            }
            user.put("expertises", expertises);
        }
    }

    private static void putIfSent(Call c, Map<String, Object> user, String key) {
        if (c.str(key) != null) {
            user.put(key, c.str(key));
        }
    }

    //----------------------------
    // follows
    //----------------------------

    /** Follows a public user at once (notification 1), or asks a private one (notification 5). */
    static void follow(Call c, Map<String, Object> target) {
        Object me = c.me.get("id");
        Object other = target.get("id");
        if (me.equals(other)) {
            throw new ApiError(INPUT_ERROR);
        }
        if (Views.follows(c.s, me, other)) {
            return;
        }
        if (Val.integer(target.get("visibility"), 1) == 0) {
            if (!Views.requested(c.s, me, other)) {
                Map<String, Object> request = new LinkedHashMap<>();
                request.put("from", me);
                request.put("to", other);
                c.s.list(State.FOLLOW_REQUESTS).add(request);
                MiscApi.notify(c.s, other, 5, me, null);
            }
        } else {
            addFollow(c.s, me, other);
            MiscApi.notify(c.s, other, 1, me, null);
        }
    }

    private static void addFollow(State s, Object follower, Object followed) {
        Map<String, Object> follow = new LinkedHashMap<>();
        follow.put("follower", follower);
        follow.put("followed", followed);
        s.list(State.FOLLOWS).add(follow);
    }

    /** The caller's answer to a follow request of user_id: true accepts it (notification 6). */
    private static Object followDecision(Call c) {
        Object me = c.me.get("id");
        Object requester = c.require(State.USERS, "user_id").get("id");
        Map<String, Object> request = Views.pair(c.s, State.FOLLOW_REQUESTS, "from", requester, "to", me);
        if (request == null) {
            throw new ApiError(INPUT_ERROR);
        }
        c.s.list(State.FOLLOW_REQUESTS).remove(request);
        c.s.list(State.NOTIFICATIONS).removeIf(n -> Objects.equals(n.get("recipient"), me)
                && Objects.equals(n.get("type"), 5) && Objects.equals(n.get("user"), requester));
        if (Boolean.TRUE.equals(c.bool("decision"))) {
            if (!Views.follows(c.s, requester, me)) {
                addFollow(c.s, requester, me);
            }
            MiscApi.notify(c.s, requester, 6, me, null);
        }
        return null;
    }

    private static void invite(Call c, String socialId, Integer type) {
        if (socialId == null || type == null) {
            throw new ApiError(INPUT_ERROR);
        }
        if (invited(c, socialId) == null) {
            Map<String, Object> invitation = new LinkedHashMap<>();
            invitation.put("inviter", c.me.get("id"));
            invitation.put("type", type);
            invitation.put("social_id", socialId);
            c.s.list(State.INVITATIONS).add(invitation);
        }
    }

    private static Map<String, Object> invited(Call c, String socialId) {
        return Views.pair(c.s, State.INVITATIONS, "inviter", c.me.get("id"), "social_id", socialId);
    }

    //----------------------------
    // friend searches
    //----------------------------

    private static Object searchFriends(Call c) {
        String search = lower(c.str("search"));
        boolean close = Val.integer(c.get("sort"), 0) == 1;
        Object me = c.me.get("id");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> u : c.s.list(State.USERS)) {
            if (u == c.me || u.get("username") == null) {
                continue;
            }
            if (search != null && !contains(u, search, "username", "firstname", "lastname")) {
                continue;
            }
            if (close && !Views.follows(c.s, me, u.get("id")) && !Views.follows(c.s, u.get("id"), me)) {
                continue;
            }
            found.add(u);
        }
        return Views.users(c, c.page(found));
    }

    /**
     * Facebook friends: the other users who linked a Facebook account, then the Facebook accounts the
     * server holds (facebook_id, name) that no user linked (state 0, or 1024 once invited).
     */
    private static Object facebookFriends(Call c) {
        if (c.me.get("facebook_token") == null) {
            throw new ApiError(FB_TOKEN_INVALID);
        }
        String search = lower(c.str("search"));
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> u : c.s.list(State.USERS)) {
            if (u != c.me && u.get("username") != null && (u.get("facebook_token") != null || u.get("facebook_id") != null)
                    && (search == null || contains(u, search, "username", "firstname", "lastname"))) {
                found.add(Views.user(c, u));
            }
        }
        for (Map<String, Object> account : c.s.list(State.FACEBOOK_USERS)) {
            String id = (String) account.get("facebook_id");
            if (!id.equals(c.me.get("facebook_id")) && findBy(c.s, "facebook_id", id) == null
                    && (search == null || contains(account, search, "name"))) {
                found.add(contact(c, account, "facebook_id", id, account.get("name"), null));
            }
        }
        return c.page(found);
    }

    /**
     * Twitter friends: the other users who linked a Twitter account, then the Twitter accounts the
     * Twitter stand-in knows that no user linked (state 0, or 1024 once invited).
     */
    private static Object twitterFriends(Call c) {
        if (c.me.get("twitter_token") == null) {
            throw new ApiError(TW_TOKEN_INVALID);
        }
        String search = lower(c.str("search"));
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> u : c.s.list(State.USERS)) {
            if (u != c.me && u.get("username") != null && u.get("twitter_id") != null
                    && (search == null || contains(u, search, "username", "firstname", "lastname"))) {
                found.add(Views.user(c, u));
            }
        }
        for (Map<String, Object> account : c.s.list(State.TWITTER_USERS)) {
            String id = (String) account.get("id_str");
            if (!id.equals(c.me.get("twitter_id")) && findBy(c.s, "twitter_id", id) == null
                    && (search == null || contains(account, search, "screen_name", "name"))) {
                found.add(contact(c, account, "twitter_id", id, account.get("screen_name"), account.get("name")));
            }
        }
        return c.page(found);
    }

    /**
     * A social account that no user linked, as listed: its id is the server's record of that contact,
     * drawn from the users' sequence so that no listed user shares it.
     */
    private static Map<String, Object> contact(Call c, Map<String, Object> account, String socialKey, String socialId,
            Object username, Object firstname) {
        Map<String, Object> j = new LinkedHashMap<>();
        j.put("id", account.computeIfAbsent("id", k -> c.s.nextId("user")));
        j.put("username", username);
        j.put("firstname", firstname);
        j.put("picture", c.pictureUrl(null));
        j.put(socialKey, socialId);
        j.put("friendship_state", invited(c, socialId) != null ? 1024 : 0);
        return j;
    }

    //----------------------------
    // helpers
    //----------------------------

    /** The user whose field equals the value (case-insensitively), or null. */
    static Map<String, Object> findBy(State s, String key, String value) {
        if (value == null) {
            return null;
        }
        for (Map<String, Object> u : s.list(State.USERS)) {
            if (u.get(key) != null && value.equalsIgnoreCase(u.get(key).toString())) {
                return u;
            }
        }
        return null;
    }

    /** user_id, or the caller when it is missing. */
    static Object userId(Call c) {
        return c.i("user_id") != null ? c.i("user_id") : c.me.get("id");
    }

    private static List<Integer> reversed(List<Integer> ids) {
        List<Integer> out = new ArrayList<>(ids);
        Collections.reverse(out);
        return out;
    }

    static String lower(String s) {
        return s == null ? null : s.toLowerCase(Locale.ROOT);
    }

    static boolean contains(Map<String, Object> item, String search, String... keys) {
        for (String key : keys) {
            Object value = item.get(key);
            if (value instanceof String && lower((String) value).contains(search)) {
                return true;
            }
        }
        return false;
    }
}
