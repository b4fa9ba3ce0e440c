/*
 * Holds relative JSON service paths for credential verification, user and mention timelines, and
 * geo search, each starting with a slash and ending in .json.
 */
package com.zaltarix.libraries.social.twitter;

public class TWPathConst {

    public static final String ACCOUNT_VERIFY_CREDENTIALS_SERVICE_PATH = "/account/verify_credentials.json";

    public static final String STATUS_USER_TIMELINE_SERVICE_PATH = "/statuses/user_timeline.json";
    public static final String STATUSES_MENTIONS_TIMELINE_SERVICE_PATH = "/statuses/mentions_timeline.json";

    public static final String GEO_SEARCH_SERVICE_PATH = "/geo/search.json";

    public TWPathConst() {

    }
}
