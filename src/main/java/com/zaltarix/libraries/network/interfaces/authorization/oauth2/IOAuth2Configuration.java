package com.zaltarix.libraries.network.interfaces.authorization.oauth2;

import java.net.URL;

/**
 * The client credentials and end points of an OAuth 2 provider.
 */
public interface IOAuth2Configuration {

    String getClientId();

    String getClientSecret();

    /**
     * @return the scope, or null for none
     */
    String getScope();

    URL getAuthorizeURL();

    URL getTokenURL();
}
