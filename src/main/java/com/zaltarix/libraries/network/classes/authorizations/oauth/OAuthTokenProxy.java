/*
 * Configures model mapping so the response keys `oauth_token` and `oauth_token_secret` fill
 * `setToken` and `setTokenSecret` on `OAuthToken` or a subclass.
 */
package com.zaltarix.libraries.network.classes.authorizations.oauth;

import com.zaltarix.libraries.foundation.classes.models.ModelProxy;

public class OAuthTokenProxy extends ModelProxy {

    public OAuthTokenProxy() {
        this(OAuthToken.class);
    }

    public OAuthTokenProxy(Class<? extends OAuthToken> aClass) {
        super(aClass);
        this.setSetter("oauth_token", "setToken");
        this.setSetter("oauth_token_secret", "setTokenSecret");
    }

}
