package com.zaltarix.libraries.social.twitter.classes.oauth;

import com.zaltarix.libraries.network.classes.authorizations.oauth.OAuthHelper;
import com.zaltarix.libraries.social.twitter.interfaces.oauth.ITWOAuthService;

import java.net.URL;

/**
 * Define a helper for the Twitter OAuth authentication
 *
 * @see com.zaltarix.libraries.network.classes.authorizations.oauth.OAuthHelper
 */
public class TWOAuthHelper extends OAuthHelper {

    /**
     * Create a Twitter oauth helper
     *
     * @param aService  the web service to manage
     * @param aPlatform the platform
     */
    public TWOAuthHelper(ITWOAuthService aService, String aPlatform) {
        // Only an ITWOAuthService is accepted, which ties the helper to the Twitter OAuth service.
        // All behaviour comes from OAuthHelper.
        super(aService, aPlatform);
    }

    /**
     * Create a Twitter oauth helper
     *
     * @param aService  the web service to manage
     * @param aPlatform the platform
     * @param aContext  the context
     */
    public TWOAuthHelper(ITWOAuthService aService, String aPlatform, String aContext) {
        // Same as above, but also passes aContext through to OAuthHelper.
        super(aService, aPlatform, aContext);
    }

    /**
     * Create a Twitter oauth helper
     *
     * @param aService      the web service to manage
     * @param aPlatform     the platform
     * @param aCallbackURL  the callback URL
     */
    public TWOAuthHelper(ITWOAuthService aService, String aPlatform, URL aCallbackURL) {
        // Variant that gives OAuthHelper an explicit callback URL instead of a context.
        super(aService, aPlatform, aCallbackURL);
    }
}
