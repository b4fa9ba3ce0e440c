/*
 * Maps endpoint key strings to web service URLs for three environments and returns the one that
 * matches the environment reported when the lookup is made. The constructor fills one inner map
 * per environment and stores them in an outer map under the debug, test and prod keys. getUrl
 * reads the current environment type from EnvironmentManager on every call and looks the key up in
 * the matching inner map. When that lookup yields null, it falls back to the prod map. Callers
 * reach one shared instance through SingletonManager, and the tables are written only during
 * construction.
 */
package com.norbetec.pictawine.platforms.webservices.classes;

import com.zaltarix.libraries.foundation.classes.environments.EnvironmentManager;
import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.interfaces.environments.EnvironmentType;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Implements ISingleton so that SingletonManager can hand out the shared instance returned by
 * getSharedInstance. The constructor is still public, and each direct call to it builds a fresh,
 * separate set of tables.
 */
public class WebServiceUrlManager implements ISingleton {

    /**
     * The outer key is one of the three environment constants and the inner key is an endpoint
     * name such as USER_LOGOUT_KEY. The constructor replaces the initial null before any lookup
     * can run, so getUrl dereferences the outer map and its inner maps without null checks.
     */
    private Map<String, Map<String, URL>> urls = null;

    /**
     * These strings are used only as outer-map keys inside this class and are unrelated to
     * EnvironmentType; getUrl translates between the two with its if-chain. They must stay
     * distinct, or a later put in the constructor would overwrite another environment's map.
     */
    private static final String DEBUG = "debug";
    private static final String TEST = "test";
    private static final String PROD = "prod";

    /**
     * Builds every table eagerly, so each later lookup is a plain map read. Each new URL parses
     * its literal immediately. One malformed literal makes MalformedURLException escape the
     * constructor and no instance is created, so editing a single entry can stop the whole manager
     * from being built.
     */
    public WebServiceUrlManager() throws MalformedURLException {
        // These are plain HashMaps with no synchronization; only reads happen after construction.
        this.urls = new HashMap<>();
        Map<String, URL> debugs = new HashMap<>();
        Map<String, URL> tests = new HashMap<>();
        // The test map is created but nothing is put into it. Every TEST lookup therefore falls
        // through to prod; an entry put here would take precedence over prod for TEST lookups.
        Map<String, URL> prods = new HashMap<>();

        // Each endpoint is registered as a pair, debug first and then prod, with the same key and
        // the same path on the dev-prefixed and www-prefixed hosts. A key added only to prods
        // still resolves in every environment through the fallback. A key added only to debugs
        // returns null in production. Keys are case-sensitive and must match the caller's argument
        // exactly, and putting the same key twice in one map keeps only the later URL.
        debugs.put("USER_SUBSCRIBE_KEY", new URL("http://dev.webservice.example/auth/subscribe"));
        prods.put("USER_SUBSCRIBE_KEY", new URL("http://www.webservice.example/auth/subscribe"));

        debugs.put("USER_CONNECTION_KEY", new URL("http://dev.webservice.example/auth/connection"));
        prods.put("USER_CONNECTION_KEY", new URL("http://www.webservice.example/auth/connection"));

        debugs.put("USER_TWITTER_CONNECT_KEY", new URL("http://dev.webservice.example/auth/twitterconnect"));
        prods.put("USER_TWITTER_CONNECT_KEY", new URL("http://www.webservice.example/auth/twitterconnect"));

        debugs.put("USER_LOST_PASSWORD_KEY", new URL("http://dev.webservice.example/auth/lostpassword"));
        prods.put("USER_LOST_PASSWORD_KEY", new URL("http://www.webservice.example/auth/lostpassword"));

        debugs.put("USER_EXPERTISES_KEY", new URL("http://dev.webservice.example/expertise/list"));
        prods.put("USER_EXPERTISES_KEY", new URL("http://www.webservice.example/expertise/list"));

        debugs.put("USER_EDIT_PASSWORD_KEY", new URL("http://dev.webservice.example/auth/editpassword"));
        prods.put("USER_EDIT_PASSWORD_KEY", new URL("http://www.webservice.example/auth/editpassword"));

        debugs.put("USER_LOGOUT_KEY", new URL("http://dev.webservice.example/auth/logout"));
        prods.put("USER_LOGOUT_KEY", new URL("http://www.webservice.example/auth/logout"));

        debugs.put("TIMELINE_TIMELINE_KEY", new URL("http://dev.webservice.example/post/timeline"));
        prods.put("TIMELINE_TIMELINE_KEY", new URL("http://www.webservice.example/post/timeline"));

        debugs.put("CALENDAR_CALENDAR_KEY", new URL("http://dev.webservice.example/post/calendar"));
        prods.put("CALENDAR_CALENDAR_KEY", new URL("http://www.webservice.example/post/calendar"));

        debugs.put("POST_POST_KEY", new URL("http://dev.webservice.example/post/get"));
        prods.put("POST_POST_KEY", new URL("http://www.webservice.example/post/get"));

        debugs.put("POST_POSTS_KEY", new URL("http://dev.webservice.example/post/list"));
        prods.put("POST_POSTS_KEY", new URL("http://www.webservice.example/post/list"));

        debugs.put("POST_POST_LIKE_KEY", new URL("http://dev.webservice.example/post/like"));
        prods.put("POST_POST_LIKE_KEY", new URL("http://www.webservice.example/post/like"));

        debugs.put("POST_ADD_POST_KEY", new URL("http://dev.webservice.example/post/add"));
        prods.put("POST_ADD_POST_KEY", new URL("http://www.webservice.example/post/add"));

        debugs.put("POST_EDIT_POST_KEY", new URL("http://dev.webservice.example/post/edit"));
        prods.put("POST_EDIT_POST_KEY", new URL("http://www.webservice.example/post/edit"));

        debugs.put("POST_DELETE_POST_KEY", new URL("http://dev.webservice.example/post/delete"));
        prods.put("POST_DELETE_POST_KEY", new URL("http://www.webservice.example/post/delete"));

        debugs.put("POST_POST_RATE_KEY", new URL("http://dev.webservice.example/post/rate"));
        prods.put("POST_POST_RATE_KEY", new URL("http://www.webservice.example/post/rate"));

        debugs.put("WINE_WINES_KEY", new URL("http://dev.webservice.example/wine/list"));
        prods.put("WINE_WINES_KEY", new URL("http://www.webservice.example/wine/list"));

        debugs.put("WINE_WINE_KEY", new URL("http://dev.webservice.example/wine/get"));
        prods.put("WINE_WINE_KEY", new URL("http://www.webservice.example/wine/get"));

        debugs.put("WINE_ADD_WINE_KEY", new URL("http://dev.webservice.example/wine/add"));
        prods.put("WINE_ADD_WINE_KEY", new URL("http://www.webservice.example/wine/add"));

        debugs.put("WINE_EDIT_WINE_KEY", new URL("http://dev.webservice.example/wine/edit"));
        prods.put("WINE_EDIT_WINE_KEY", new URL("http://www.webservice.example/wine/edit"));

        debugs.put("VENUE_VENUES_KEY", new URL("http://dev.webservice.example/venue/list"));
        prods.put("VENUE_VENUES_KEY", new URL("http://www.webservice.example/venue/list"));

        debugs.put("VENUE_VENUE_KEY", new URL("http://dev.webservice.example/venue/get"));
        prods.put("VENUE_VENUE_KEY", new URL("http://www.webservice.example/venue/get"));

        debugs.put("VENUE_VENUE_TYPES_KEY", new URL("http://dev.webservice.example/venuetype/list"));
        prods.put("VENUE_VENUE_TYPES_KEY", new URL("http://www.webservice.example/venuetype/list"));

        debugs.put("VENUE_ADD_VENUE_KEY", new URL("http://dev.webservice.example/venue/add"));
        prods.put("VENUE_ADD_VENUE_KEY", new URL("http://www.webservice.example/venue/add"));

        debugs.put("COMMENT_COMMENTS_KEY", new URL("http://dev.webservice.example/comment/list"));
        prods.put("COMMENT_COMMENTS_KEY", new URL("http://www.webservice.example/comment/list"));

        debugs.put("COMMENT_ADD_COMMENT_KEY", new URL("http://dev.webservice.example/comment/add"));
        prods.put("COMMENT_ADD_COMMENT_KEY", new URL("http://www.webservice.example/comment/add"));

        debugs.put("COMMENT_DELETE_COMMENT_KEY", new URL("http://dev.webservice.example/comment/delete"));
        prods.put("COMMENT_DELETE_COMMENT_KEY", new URL("http://www.webservice.example/comment/delete"));

        // The key prefix groups entries by feature, while the path groups them by resource. For
        // example, FAVORITE_FAVORITES_VENUES_KEY points at the venue favorite-list path, so a
        // key's prefix does not have to match its path segment.
        debugs.put("FAVORITE_FAVORITES_VENUES_KEY", new URL("http://dev.webservice.example/venue/favorite-list"));
        prods.put("FAVORITE_FAVORITES_VENUES_KEY", new URL("http://www.webservice.example/venue/favorite-list"));

        debugs.put("FAVORITE_FAVORITES_WINES_KEY", new URL("http://dev.webservice.example/wine/favorite-list"));
        prods.put("FAVORITE_FAVORITES_WINES_KEY", new URL("http://www.webservice.example/wine/favorite-list"));

        debugs.put("FAVORITE_FAVORITES_POSTS_KEY", new URL("http://dev.webservice.example/post/favorite-list"));
        prods.put("FAVORITE_FAVORITES_POSTS_KEY", new URL("http://www.webservice.example/post/favorite-list"));

        debugs.put("FAVORITE_FAVORITE_VENUE_KEY", new URL("http://dev.webservice.example/venue/favorite-set"));
        prods.put("FAVORITE_FAVORITE_VENUE_KEY", new URL("http://www.webservice.example/venue/favorite-set"));

        debugs.put("FAVORITE_FAVORITE_WINE_KEY", new URL("http://dev.webservice.example/wine/favorite-set"));
        prods.put("FAVORITE_FAVORITE_WINE_KEY", new URL("http://www.webservice.example/wine/favorite-set"));

        debugs.put("FAVORITE_FAVORITE_POST_KEY", new URL("http://dev.webservice.example/post/favorite-set"));
        prods.put("FAVORITE_FAVORITE_POST_KEY", new URL("http://www.webservice.example/post/favorite-set"));

        debugs.put("PROFILE_PROFILE_KEY", new URL("http://dev.webservice.example/profile/get"));
        prods.put("PROFILE_PROFILE_KEY", new URL("http://www.webservice.example/profile/get"));

        debugs.put("PROFILE_EDIT_PROFILE_KEY", new URL("http://dev.webservice.example/profile/edit"));
        prods.put("PROFILE_EDIT_PROFILE_KEY", new URL("http://www.webservice.example/profile/edit"));

        debugs.put("PROFILE_FOLLOWERS_KEY", new URL("http://dev.webservice.example/profile/followers"));
        prods.put("PROFILE_FOLLOWERS_KEY", new URL("http://www.webservice.example/profile/followers"));

        debugs.put("PROFILE_FOLLOWED_KEY", new URL("http://dev.webservice.example/profile/followed"));
        prods.put("PROFILE_FOLLOWED_KEY", new URL("http://www.webservice.example/profile/followed"));

        debugs.put("PROFILE_FOLLOW_DECISION_KEY", new URL("http://dev.webservice.example/profile/followdecision"));
        prods.put("PROFILE_FOLLOW_DECISION_KEY", new URL("http://www.webservice.example/profile/followdecision"));

        debugs.put("PROFILE_FOLLOW_KEY", new URL("http://dev.webservice.example/profile/follow"));
        prods.put("PROFILE_FOLLOW_KEY", new URL("http://www.webservice.example/profile/follow"));

        debugs.put("PROFILE_FOLLOWS_KEY", new URL("http://dev.webservice.example/profile/follows"));
        prods.put("PROFILE_FOLLOWS_KEY", new URL("http://www.webservice.example/profile/follows"));

        debugs.put("PROFILE_INVITE_KEY", new URL("http://dev.webservice.example/profile/invite"));
        prods.put("PROFILE_INVITE_KEY", new URL("http://www.webservice.example/profile/invite"));

        debugs.put("PROFILE_INVITES_KEY", new URL("http://dev.webservice.example/profile/invites"));
        prods.put("PROFILE_INVITES_KEY", new URL("http://www.webservice.example/profile/invites"));

        debugs.put("PROFILE_UNFOLLOW_KEY", new URL("http://dev.webservice.example/profile/unfollow"));
        prods.put("PROFILE_UNFOLLOW_KEY", new URL("http://www.webservice.example/profile/unfollow"));

        debugs.put("CONTACT_CONTACT_US_KEY", new URL("http://dev.webservice.example/app/contactus"));
        prods.put("CONTACT_CONTACT_US_KEY", new URL("http://www.webservice.example/app/contactus"));

        debugs.put("SEARCHFRIENDS_SEARCH_FRIENDS_TWITTER_KEY", new URL("http://dev.webservice.example/profile/searchfriendstwitter"));
        prods.put("SEARCHFRIENDS_SEARCH_FRIENDS_TWITTER_KEY", new URL("http://www.webservice.example/profile/searchfriendstwitter"));

        debugs.put("SEARCHFRIENDS_SEARCH_FRIENDS_FACEBOOK_KEY", new URL("http://dev.webservice.example/profile/searchfriendsfacebook"));
        prods.put("SEARCHFRIENDS_SEARCH_FRIENDS_FACEBOOK_KEY", new URL("http://www.webservice.example/profile/searchfriendsfacebook"));

        debugs.put("SEARCHFRIENDS_SEARCH_FRIENDS_CELLPHONE_KEY", new URL("http://dev.webservice.example/profile/searchfriendscellphone"));
        prods.put("SEARCHFRIENDS_SEARCH_FRIENDS_CELLPHONE_KEY", new URL("http://www.webservice.example/profile/searchfriendscellphone"));

        debugs.put("SEARCHFRIENDS_SEARCH_FRIENDS_PICTAWINE_KEY", new URL("http://dev.webservice.example/profile/searchfriendspictawine"));
        prods.put("SEARCHFRIENDS_SEARCH_FRIENDS_PICTAWINE_KEY", new URL("http://www.webservice.example/profile/searchfriendspictawine"));

        debugs.put("REPORTING_REPORT_ABUSE_KEY", new URL("http://dev.webservice.example/app/reportabuse"));
        prods.put("REPORTING_REPORT_ABUSE_KEY", new URL("http://www.webservice.example/app/reportabuse"));

        debugs.put("AUTOCOMPLETE_TAGS_AUTO_COMPLETE_KEY", new URL("http://dev.webservice.example/tag/autocomplete"));
        prods.put("AUTOCOMPLETE_TAGS_AUTO_COMPLETE_KEY", new URL("http://www.webservice.example/tag/autocomplete"));

        debugs.put("AUTOCOMPLETE_USERS_AUTO_COMPLETE_KEY", new URL("http://dev.webservice.example/profile/autocomplete"));
        prods.put("AUTOCOMPLETE_USERS_AUTO_COMPLETE_KEY", new URL("http://www.webservice.example/profile/autocomplete"));

        debugs.put("GRAPE_GRAPES_KEY", new URL("http://dev.webservice.example/grape/list"));
        prods.put("GRAPE_GRAPES_KEY", new URL("http://www.webservice.example/grape/list"));

        debugs.put("NOTIFICATION_NOTIFICATIONS_KEY", new URL("http://dev.webservice.example/notification/list"));
        prods.put("NOTIFICATION_NOTIFICATIONS_KEY", new URL("http://www.webservice.example/notification/list"));

        debugs.put("NOTIFICATION_NOTIFICATIONS_COUNT_KEY", new URL("http://dev.webservice.example/notification/count"));
        prods.put("NOTIFICATION_NOTIFICATIONS_COUNT_KEY", new URL("http://www.webservice.example/notification/count"));

        debugs.put("NOTIFICATION_NOTIFICATION_DELETE_KEY", new URL("http://dev.webservice.example/notification/delete"));
        prods.put("NOTIFICATION_NOTIFICATION_DELETE_KEY", new URL("http://www.webservice.example/notification/delete"));

        debugs.put("ADDRESS_COUNTRIES_KEY", new URL("http://dev.webservice.example/country/list"));
        prods.put("ADDRESS_COUNTRIES_KEY", new URL("http://www.webservice.example/country/list"));

        debugs.put("CURRENCY_CURRENCIES_KEY", new URL("http://dev.webservice.example/currency/list"));
        prods.put("CURRENCY_CURRENCIES_KEY", new URL("http://www.webservice.example/currency/list"));

        debugs.put("SHARE_SHARE_POST_VIA_FACEBOOK_KEY", new URL("http://dev.webservice.example/post/shareviafacebook"));
        prods.put("SHARE_SHARE_POST_VIA_FACEBOOK_KEY", new URL("http://www.webservice.example/post/shareviafacebook"));

        debugs.put("SHARE_SHARE_POST_VIA_TWITTER_KEY", new URL("http://dev.webservice.example/post/shareviatwitter"));
        prods.put("SHARE_SHARE_POST_VIA_TWITTER_KEY", new URL("http://www.webservice.example/post/shareviatwitter"));

        debugs.put("SHARE_SHARE_VENUE_VIA_FACEBOOK_KEY", new URL("http://dev.webservice.example/venue/shareviafacebook"));
        prods.put("SHARE_SHARE_VENUE_VIA_FACEBOOK_KEY", new URL("http://www.webservice.example/venue/shareviafacebook"));

        debugs.put("SHARE_SHARE_VENUE_VIA_TWITTER_KEY", new URL("http://dev.webservice.example/venue/shareviatwitter"));
        prods.put("SHARE_SHARE_VENUE_VIA_TWITTER_KEY", new URL("http://www.webservice.example/venue/shareviatwitter"));

        debugs.put("SHARE_SHARE_USER_VIA_FACEBOOK_KEY", new URL("http://dev.webservice.example/user/shareviafacebook"));
        prods.put("SHARE_SHARE_USER_VIA_FACEBOOK_KEY", new URL("http://www.webservice.example/user/shareviafacebook"));

        debugs.put("SHARE_SHARE_USER_VIA_TWITTER_KEY", new URL("http://dev.webservice.example/user/shareviatwitter"));
        prods.put("SHARE_SHARE_USER_VIA_TWITTER_KEY", new URL("http://www.webservice.example/user/shareviatwitter"));

        // This is the last pair. After it, the debug and prod maps hold the same set of keys, so
        // in debug every lookup of a registered key is answered by the debug map itself.
        debugs.put("PUSH_REGISTER_DEVICE_KEY", new URL("http://dev.webservice.example/push/register"));
        prods.put("PUSH_REGISTER_DEVICE_KEY", new URL("http://www.webservice.example/push/register"));

        // All three outer keys are put unconditionally, including the empty test map. getUrl calls
        // get on the result of each outer lookup without checking for null, so without one of
        // these puts, lookups in that environment would throw NullPointerException.
        this.urls.put(WebServiceUrlManager.DEBUG, debugs);
        this.urls.put(WebServiceUrlManager.TEST, tests);
        this.urls.put(WebServiceUrlManager.PROD, prods);
    }

    /**
     * No event changes the tables, so the URLs stay as the constructor left them for the life of
     * the instance.
     */
    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {

    }

    /**
     * Returns the URL for anName in the environment current at the moment of the call. It returns
     * null when neither that environment's map nor the prod map has the key. Example: in debug,
     * POST_ADD_POST_KEY comes from the debug map on the dev-prefixed host. In TEST, the empty test
     * map gives null, so the prod entry on the www-prefixed host is returned. An unknown key such
     * as NO_SUCH_KEY yields null in every environment, and so does a null anName because
     * HashMap.get accepts null; callers must handle a null result.
     */
    public URL getUrl(String anName) {
        URL url;
        // The environment is read on every call rather than cached, so a change of environment
        // type shows up on the next lookup without rebuilding this manager.
        EnvironmentType envType = EnvironmentManager.getSharedInstance().getType();
        // This is an enum identity comparison. Any type other than PRODUCTION or TEST, including a
        // null type if one were returned, fails both tests and takes the final branch that uses
        // the debug map.
        if (envType == EnvironmentType.PRODUCTION) {
            // Production consults only the prod map, with no fallback, so a key present only in
            // the debug map returns null here.
            url = this.urls.get(WebServiceUrlManager.PROD).get(anName);
        } else if (envType == EnvironmentType.TEST) {
            // Falls back to the production URL when no test URL is registered
            url = this.urls.get(WebServiceUrlManager.TEST).get(anName);
            if (url == null) {
                // The test map is empty, so this line supplies every TEST result for a registered
                // key.
                url = this.urls.get(WebServiceUrlManager.PROD).get(anName);
            }
        } else {
            // Falls back to the production URL when no debug URL is registered
            url = this.urls.get(WebServiceUrlManager.DEBUG).get(anName);
            if (url == null) {
                // Debug already holds every key that prod holds, so this fallback only matters for
                // a key later added to prods alone.
                url = this.urls.get(WebServiceUrlManager.PROD).get(anName);
            }
        }
        // The stored URL object is returned as is; java.net.URL exposes no mutators, so a caller
        // cannot alter the table entry through it.
        return url;
    }

    /**
     * Looks the shared instance up in SingletonManager by its class object. Every caller that goes
     * through this method therefore reads the same tables.
     */
    public static WebServiceUrlManager getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(WebServiceUrlManager.class);
    }
}
