/*
 * Gathers Twitter API settings: environment key names for the version and consumer credentials,
 * the API version strings, the base URL, a date pattern and two session names.
 */
package com.zaltarix.libraries.social.twitter;

public class TWConst {

    public static final String VERSION_ENVIRONMENT_KEY = "TWAPIVersion";
    public static final String CONSUMER_KEY_ENVIRONMENT_KEY = "TWConsumerKey";
    public static final String CONSUMER_SECRET_ENVIRONMENT_KEY = "TWConsumerSecret";

    public static final String API_VERSION = "1.1";
    public static final String API_LAST_VERSION = "1.1";

    public static final String BASE_URL = "https://api.twitter.com/";
    /**
     * EEE and MMM are English day and month abbreviations, so parse with an English locale such as
     * Locale.US.
     */
    public static final String DATE_FORMAT = "EEE MMM dd HH:mm:ss Z yyyy";

    public static final String APP_CONTEXT_SESSION_NAME = "TwitterApp";
    public static final String USER_CONTEXT_SESSION_NAME = "Twitter";
}
