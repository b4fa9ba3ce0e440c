/*
 * Stub server (stands in for the app's backend): notification/list and notification/count, the
 * reference lists (grape/list, country/list; expertise/list and venuetype/list use them too),
 * app/reportabuse, app/contactus, push/register, user/share*, and the favourites, shares and
 * notifications the other areas record. notification/delete and currency/list are left out: no
 * screen of the app calls them.
 */
package stubserver;

import static stubserver.Backend.FB_TOKEN_INVALID;
import static stubserver.Backend.INPUT_ERROR;
import static stubserver.Backend.MALFORMED_EMAIL;
import static stubserver.Backend.TW_TOKEN_INVALID;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import stubserver.Backend.ApiError;
import stubserver.Backend.Call;

final class MiscApi {

    /** ReportAbuseType ordinal to the list its target is in. */
    private static final String[] REPORT_TARGETS = {State.POSTS, State.WINES, State.VENUES, State.USERS};

    private MiscApi() {
    }

    static void register(Backend b) {
        b.on("/notification/list", true, c -> {
            List<Map<String, Object>> mine = notifications(c);
            List<Object> out = new ArrayList<>();
            for (Map<String, Object> n : c.page(mine)) {
                out.add(Views.notification(c, n));
                n.put("read", true);
            }
            return out;
        });
        b.on("/notification/count", true, c -> {
            int unread = 0;
            for (Map<String, Object> n : notifications(c)) {
                if (!Boolean.TRUE.equals(n.get("read"))) {
                    unread++;
                }
            }
            return unread;
        });
        b.on("/grape/list", true, c -> reference(c, State.GRAPES));
        b.on("/country/list", true, c -> reference(c, State.COUNTRIES));
        b.on("/app/reportabuse", true, c -> {
            Integer type = c.i("type");
            if (type == null || type < 0 || type >= REPORT_TARGETS.length) {
                throw new ApiError(INPUT_ERROR);
            }
            Map<String, Object> report = new LinkedHashMap<>();
            report.put("reporter", c.me.get("id"));
            report.put("type", type);
            report.put("target", c.require(REPORT_TARGETS[type], "id").get("id"));
            report.put("date", System.currentTimeMillis());
            c.s.list(State.REPORTS).add(report);
            return null;
        });
        b.on("/app/contactus", false, c -> {
            String email = c.str("email");
            if (email == null || !UsersApi.EMAIL.matcher(email).matches()) {
                throw new ApiError(MALFORMED_EMAIL);
            }
            Map<String, Object> message = new LinkedHashMap<>();
            for (String key : new String[] {"firstname", "lastname", "email", "subject", "message"}) {
                message.put(key, c.str(key));
            }
            message.put("user", c.me != null ? c.me.get("id") : null);
            message.put("date", System.currentTimeMillis());
            c.s.list(State.CONTACT_MESSAGES).add(message);
            return null;
        });
        b.on("/push/register", true, c -> {
            String pushToken = c.str("push_token");
            if (pushToken == null) {
                throw new ApiError(INPUT_ERROR);
            }
            List<Map<String, Object>> devices = c.s.list(State.DEVICES);
            devices.removeIf(d -> pushToken.equals(d.get("push_token")));
            Map<String, Object> device = new LinkedHashMap<>();
            device.put("user", c.me.get("id"));
            device.put("push_token", pushToken);
            device.put("udid", c.str("_udid"));
            device.put("device", c.str("_d"));
            device.put("os", c.str("_os"));
            device.put("os_version", c.str("_vos"));
            device.put("app_version", c.str("_vapp"));
            devices.add(device);
            return null;
        });
        b.on("/user/shareviafacebook", true, c -> share(c, "facebook", "user", State.USERS, "user_id"));
        b.on("/user/shareviatwitter", true, c -> share(c, "twitter", "user", State.USERS, "user_id"));
    }

    /** A reference list, filtered by "search" on the name (or code), paged. */
    static Object reference(Call c, String listName) {
        String search = UsersApi.lower(c.str("search"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> item : c.s.list(listName)) {
            if (search == null || UsersApi.contains(item, search, "name", "code")) {
                found.add(item);
            }
        }
        return c.page(found);
    }

    /** Records a notification for a user about another user (and a post); none for oneself. */
    static void notify(State s, Object recipient, int type, Object user, Object post) {
        if (recipient == null || Objects.equals(recipient, user) || s.byId(State.USERS, recipient) == null) {
            return;
        }
        Map<String, Object> n = new LinkedHashMap<>();
        n.put("id", s.nextId("notification"));
        n.put("recipient", Val.integer(recipient));
        n.put("type", type);
        n.put("user", user);
        n.put("post", post);
        n.put("date", System.currentTimeMillis());
        n.put("read", false);
        s.list(State.NOTIFICATIONS).add(n);
    }

    /** The caller's notifications, newest first; type 0 is all, another type only that one. */
    private static List<Map<String, Object>> notifications(Call c) {
        int type = Val.integer(c.get("type"), 0);
        List<Map<String, Object>> mine = new ArrayList<>();
        List<Map<String, Object>> all = c.s.list(State.NOTIFICATIONS);
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> n = all.get(i);
            if (Objects.equals(n.get("recipient"), c.me.get("id")) && (type == 0 || Objects.equals(n.get("type"), type))) {
                mine.add(n);
            }
        }
        return mine;
    }

    /** state 0 adds the caller's favourite, 1 removes it. */
    static void setFavorite(Call c, String kind, Object target) {
        Object me = c.me.get("id");
        boolean present = Views.favorite(c.s, me, kind, target);
        if (Val.integer(c.get("state"), 0) == 0) {
            if (!present) {
                Map<String, Object> favorite = new LinkedHashMap<>();
                favorite.put("user", me);
                favorite.put("kind", kind);
                favorite.put("target", target);
                c.s.list(State.FAVORITES).add(favorite);
            }
        } else {
            c.s.list(State.FAVORITES).removeIf(f -> Objects.equals(f.get("user"), me) && kind.equals(f.get("kind"))
                    && Objects.equals(f.get("target"), target));
        }
    }

    /** Ids of the favourites of a kind ("post" or "venue") of user_id (the caller by default), newest first. */
    static List<Object> favorites(Call c, String kind) {
        Object user = UsersApi.userId(c);
        String listName = "post".equals(kind) ? State.POSTS : State.VENUES;
        List<Object> ids = new ArrayList<>();
        List<Map<String, Object>> all = c.s.list(State.FAVORITES);
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> f = all.get(i);
            if (Objects.equals(f.get("user"), user) && kind.equals(f.get("kind")) && c.s.byId(listName, f.get("target")) != null) {
                ids.add(f.get("target"));
            }
        }
        return ids;
    }

    /**
     * Records a share of a post, venue or user on Facebook or Twitter; it needs the social tokens the
     * app stores with profile/edit first.
     */
    static Object share(Call c, String network, String kind, String listName, String idKey) {
        Object target = c.require(listName, idKey).get("id");
        if ("facebook".equals(network) && c.me.get("facebook_token") == null) {
            throw new ApiError(FB_TOKEN_INVALID);
        }
        if ("twitter".equals(network) && c.me.get("twitter_token") == null) {
            throw new ApiError(TW_TOKEN_INVALID);
        }
        Map<String, Object> share = new LinkedHashMap<>();
        share.put("user", c.me.get("id"));
        share.put("network", network);
        share.put("kind", kind);
        share.put("target", target);
        share.put("text", c.str("text"));
        share.put("date", System.currentTimeMillis());
        c.s.list(State.SHARES).add(share);
        return null;
    }
}
