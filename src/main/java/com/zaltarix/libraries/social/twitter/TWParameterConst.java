/*
 * Collects query parameter names and fixed values for Twitter REST calls. They cover user
 * selection, id-bounded paging, response trimming flags and geo search options, plus the
 * granularity values for place lookups.
 */
package com.zaltarix.libraries.social.twitter;

public class TWParameterConst {

    public final static String CALLBACK_KEY = "callback";

    /**
     * Boolean flags are sent as the strings "1" and "0", not "true" and "false".
     */
    public static final String TRUE = "1";
    public static final String FALSE = "0";

    public static final String SCREEN_NAME_KEY = "screen_name";
    public static final String USER_ID_KEY = "user_id";

    /**
     * Paging keys: two id bounds and a page size.
     */
    public static final String MAX_ID_KEY = "max_id";
    public static final String SINCE_ID_KEY = "since_id";
    public static final String COUNT_KEY = "count";

    public static final String INCLUDE_ENTITIES_KEY = "include_entities";
    public static final String SKIP_STATUS_KEY = "skip_status";
    public static final String CONTRIBUTOR_DETAILS_KEY = "contributor_details";
    public static final String EXCLUDE_REPLIES_KEY = "exclude_replies";
    public static final String TRIM_USER_KEY = "trim_user";
    public static final String INCLUDE_RTS_KEY = "include_rts";

    public static final String LATITUDE_KEY = "lat";
    public static final String LONGITUDE_KEY = "long";
    public static final String QUERY_KEY = "query";
    public static final String IP_KEY = "ip";
    /**
     * The GRANULARITY_ constants below hold the values for this key.
     */
    public static final String GRANULARITY__KEY = "granularity";
    public static final String ACCURACY_KEY = "accuracy";
    public static final String MAX_RESULTS_KEY = "max_results";
    public static final String CONTAINED_WITHIN_KEY = "contained_within";
    public static final String ATTRIBUTE_STREET_ADDRESS_KEY = "attribute:street_address";

    public static final String GRANULARITY__POI = "poi";
    public static final String GRANULARITY_NEIGHBORHOOD = "neighborhood";
    public static final String GRANULARITY_CITY = "city";
    public static final String GRANULARITY_ADMIN = "admin";
    public static final String GRANULARITY_COUNTRY = "country";

    /**
     * Public no-argument constructor; every member is a static constant, so an instance carries no
     * state.
     */
    public TWParameterConst() {

    }
}
