/*
 * Defines string keys that name web service endpoints, grouped by feature area, plus one module
 * name. WineWebservice passes the WINE keys to WebServiceUrlManager.getUrl to obtain request URLs.
 * Each key's text is identical to its constant name, so the key passed at a call site is easy to
 * match to its declaration.
 */
package com.norbetec.pictawine.platforms.webservices.interfaces;

/**
 * Fields of an interface are implicitly public static final; these are compile-time constants, so
 * their values are copied into the classes that use them, and changing one requires recompiling
 * those classes.
 */
public interface WebServiceConst {

    /**
     * The names follow the pattern AREA_OPERATION_KEY, for example USER_CONNECTION_KEY for the
     * connection call of the user area.
     */
    String USER_CONNECTION_KEY                                  = "USER_CONNECTION_KEY";
    String USER_SUBSCRIBE_KEY                                   = "USER_SUBSCRIBE_KEY";
    String USER_EDIT_PASSWORD_KEY                               = "USER_EDIT_PASSWORD_KEY";
    String USER_LOST_PASSWORD_KEY                               = "USER_LOST_PASSWORD_KEY";
    String USER_TWITTER_CONNECT_KEY                             = "USER_TWITTER_CONNECT_KEY";
    String USER_LOGOUT_KEY                                      = "USER_LOGOUT_KEY";
    String USER_EXPERTISES_KEY                                  = "USER_EXPERTISES_KEY";

    String PROFILE_PROFILE_KEY                                  = "PROFILE_PROFILE_KEY";
    String PROFILE_EDIT_PROFILE_KEY                             = "PROFILE_EDIT_PROFILE_KEY";
    String PROFILE_FOLLOW_KEY                                   = "PROFILE_FOLLOW_KEY";
    String PROFILE_FOLLOWED_KEY                                 = "PROFILE_FOLLOWED_KEY";
    String PROFILE_FOLLOW_DECISION_KEY                          = "PROFILE_FOLLOW_DECISION_KEY";
    String PROFILE_UNFOLLOW_KEY                                 = "PROFILE_UNFOLLOW_KEY";
    String PROFILE_FOLLOWS_KEY                                  = "PROFILE_FOLLOWS_KEY";
    String PROFILE_FOLLOWERS_KEY                                = "PROFILE_FOLLOWERS_KEY";
    String PROFILE_INVITE_KEY                                   = "PROFILE_INVITE_KEY";
    String PROFILE_INVITES_KEY                                  = "PROFILE_INVITES_KEY";

    /**
     * One search key per friend source: cellphone, Facebook, Twitter and the app's own users.
     */
    String SEARCHFRIENDS_SEARCH_FRIENDS_CELLPHONE_KEY           = "SEARCHFRIENDS_SEARCH_FRIENDS_CELLPHONE_KEY";
    String SEARCHFRIENDS_SEARCH_FRIENDS_FACEBOOK_KEY            = "SEARCHFRIENDS_SEARCH_FRIENDS_FACEBOOK_KEY";
    String SEARCHFRIENDS_SEARCH_FRIENDS_TWITTER_KEY             = "SEARCHFRIENDS_SEARCH_FRIENDS_TWITTER_KEY";
    String SEARCHFRIENDS_SEARCH_FRIENDS_PICTAWINE_KEY           = "SEARCHFRIENDS_SEARCH_FRIENDS_PICTAWINE_KEY";

    String CALENDAR_CALENDAR_KEY                                = "CALENDAR_CALENDAR_KEY";

    String VENUE_VENUES_KEY                                     = "VENUE_VENUES_KEY";
    String VENUE_VENUE_KEY                                      = "VENUE_VENUE_KEY";
    String VENUE_ADD_VENUE_KEY                                  = "VENUE_ADD_VENUE_KEY";

    String POST_POSTS_KEY                                       = "POST_POSTS_KEY";
    String POST_POST_KEY                                        = "POST_POST_KEY";
    String POST_POST_LIKE_KEY                                   = "POST_POST_LIKE_KEY";
    String POST_DELETE_POST_KEY                                 = "POST_DELETE_POST_KEY";
    String POST_ADD_POST_KEY                                    = "POST_ADD_POST_KEY";
    String POST_EDIT_POST_KEY                                   = "POST_EDIT_POST_KEY";
    String POST_POST_RATE_KEY                                   = "POST_POST_RATE_KEY";

    String COMMENT_COMMENTS_KEY                                 = "COMMENT_COMMENTS_KEY";
    String COMMENT_ADD_COMMENT_KEY                              = "COMMENT_ADD_COMMENT_KEY";
    String COMMENT_DELETE_COMMENT_KEY                           = "COMMENT_DELETE_COMMENT_KEY";

    /**
     * These four are the keys WineWebservice uses: WINE_WINES_KEY for wines(), WINE_WINE_KEY for
     * wine(), WINE_ADD_WINE_KEY for addWine() and WINE_EDIT_WINE_KEY for editWine().
     */
    String WINE_WINES_KEY                                       = "WINE_WINES_KEY";
    String WINE_WINE_KEY                                        = "WINE_WINE_KEY";
    String WINE_ADD_WINE_KEY                                    = "WINE_ADD_WINE_KEY";
    String WINE_EDIT_WINE_KEY                                   = "WINE_EDIT_WINE_KEY";

    /**
     * The keys come in pairs: a plural key for the favorites list of posts, wines or venues, and a
     * singular key for one favorite of the same kind.
     */
    String FAVORITE_FAVORITES_POSTS_KEY                         = "FAVORITE_FAVORITES_POSTS_KEY";
    String FAVORITE_FAVORITE_POST_KEY                           = "FAVORITE_FAVORITE_POST_KEY";
    String FAVORITE_FAVORITES_WINES_KEY                         = "FAVORITE_FAVORITES_WINES_KEY";
    String FAVORITE_FAVORITE_WINE_KEY                           = "FAVORITE_FAVORITE_WINE_KEY";
    String FAVORITE_FAVORITES_VENUES_KEY                        = "FAVORITE_FAVORITES_VENUES_KEY";
    String FAVORITE_FAVORITE_VENUE_KEY                          = "FAVORITE_FAVORITE_VENUE_KEY";

    String AUTOCOMPLETE_TAGS_AUTO_COMPLETE_KEY                  = "AUTOCOMPLETE_TAGS_AUTO_COMPLETE_KEY";
    String AUTOCOMPLETE_USERS_AUTO_COMPLETE_KEY                 = "AUTOCOMPLETE_USERS_AUTO_COMPLETE_KEY";

    String NOTIFICATION_NOTIFICATIONS_KEY                       = "NOTIFICATION_NOTIFICATIONS_KEY";
    String NOTIFICATION_NOTIFICATIONS_COUNT_KEY                 = "NOTIFICATION_NOTIFICATIONS_COUNT_KEY";
    String NOTIFICATION_NOTIFICATION_DELETE_KEY                 = "NOTIFICATION_NOTIFICATION_DELETE_KEY";

    String TIMELINE_TIMELINE_KEY                                = "TIMELINE_TIMELINE_KEY";

    String GRAPE_GRAPES_KEY                                     = "GRAPE_GRAPES_KEY";

    String REPORTING_REPORT_ABUSE_KEY                           = "REPORTING_REPORT_ABUSE_KEY";

    String CONTACT_CONTACT_US_KEY                               = "CONTACT_CONTACT_US_KEY";

    /**
     * Belongs to the VENUE area despite being declared apart from the other venue keys;
     * declaration order has no effect on constants.
     */
    String VENUE_VENUE_TYPES_KEY                                = "VENUE_VENUE_TYPES_KEY";

    String ADDRESS_COUNTRIES_KEY                                = "ADDRESS_COUNTRIES_KEY";

    /**
     * One key per combination of shared item (post, venue, user) and network (Twitter, Facebook),
     * six in all.
     */
    String SHARE_SHARE_POST_VIA_TWITTER_KEY                     = "SHARE_SHARE_POST_VIA_TWITTER_KEY";
    String SHARE_SHARE_POST_VIA_FACEBOOK_KEY                    = "SHARE_SHARE_POST_VIA_FACEBOOK_KEY";
    String SHARE_SHARE_VENUE_VIA_TWITTER_KEY                    = "SHARE_SHARE_VENUE_VIA_TWITTER_KEY";
    String SHARE_SHARE_VENUE_VIA_FACEBOOK_KEY                   = "SHARE_SHARE_VENUE_VIA_FACEBOOK_KEY";
    String SHARE_SHARE_USER_VIA_TWITTER_KEY                     = "SHARE_SHARE_USER_VIA_TWITTER_KEY";
    String SHARE_SHARE_USER_VIA_FACEBOOK_KEY                    = "SHARE_SHARE_USER_VIA_FACEBOOK_KEY";

    String PUSH_REGISTER_DEVICE_KEY                             = "PUSH_REGISTER_DEVICE_KEY";

    /**
     * Unlike every other constant here, the value differs from the name and does not end in _KEY,
     * so it is not an endpoint key of the same kind.
     */
    String WEB_SERVICE_DEPENDENCY_MODULE_NAME                   = "WebService";

    /**
     * A new key must keep text unique among all keys, since the receiver gets only the string and
     * two equal values could not be told apart.
     */
    String CURRENCY_CURRENCIES_KEY                              = "CURRENCY_CURRENCIES_KEY";

}
