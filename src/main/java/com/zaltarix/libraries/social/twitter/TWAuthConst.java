/*
 * Holds string constants for Twitter sign-in: the session-editing URL, the OAuth request-token,
 * authorize and access-token paths, the OAuth 2 token and invalidation paths, and xAuth parameter
 * names with their mode values.
 */
package com.zaltarix.libraries.social.twitter;

public class TWAuthConst {

    public final static String EDIT_SESSION_URL = "https://api.twitter.com/intent/session";

    public final static String OAUTH_REQUEST_TOKEN_PATH = "/oauth/request_token";
    public final static String OAUTH_ACCESS_TOKEN_PATH = "/oauth/access_token";
    public final static String OAUTH_AUTHORIZE_PATH = "/oauth/authorize";

    public final static String OAUTH_2_TOKEN_PATH = "/oauth2/token";
    public final static String OAUTH_2_INVALIDATE_TOKEN_PATH = "/oauth2/invalidate_token";

    public final static String X_AUTH_MODE = "x_auth_mode";
    public static final String X_AUTH_USERNAME = "x_auth_username";
    public static final String X_AUTH_PASSWORD = "x_auth_password";
    /**
     * These two hold values ("client_auth", "reverse_auth") rather than keys, unlike the
     * x_-prefixed names around them.
     */
    public final static String X_AUTH_MODE_CLIENT = "client_auth";
    public final static String X_AUTH_MODE_REVERSE = "reverse_auth";
    public final static String X_AUTH_MODE_REVERSE_TARGET = "x_reverse_auth_target";
    public final static String X_AUTH_MODE_REVERSE_PARAMETERS = "x_reverse_auth_parameters";
}
