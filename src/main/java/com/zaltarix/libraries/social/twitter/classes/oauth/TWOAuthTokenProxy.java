package com.zaltarix.libraries.social.twitter.classes.oauth;

import com.zaltarix.libraries.network.classes.authorizations.oauth.OAuthToken;
import com.zaltarix.libraries.network.classes.authorizations.oauth.OAuthTokenProxy;

/**
 * Manages Twitter OAuth Token
 *
 * @see com.zaltarix.libraries.network.classes.authorizations.oauth.OAuthTokenProxy
 */
public class TWOAuthTokenProxy extends OAuthTokenProxy {

    /**
     * Create a twitter OAuth Token
     */
    public TWOAuthTokenProxy() {
        // By default, token properties are mapped onto TWOAuthToken.
        this(TWOAuthToken.class);
    }

    /**
     * Create a twitter OAuth Token
     *
     * @param aClass the class associated with this OAuthToken properties
     */
    public TWOAuthTokenProxy(Class<? extends OAuthToken> aClass) {
        super(aClass);
        // oauth_callback_confirmed is marked ignored so that this key is not mapped onto the token
        // class.
        this.setIgnoredKey("oauth_callback_confirmed");
    }
}
