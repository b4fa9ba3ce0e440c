package com.zaltarix.libraries.network.interfaces.authorization.oauth;

import java.net.URL;

/**
 * The consumer credentials and end points of an OAuth 1.0 provider.
 */
public interface IOAuthConfiguration {

    String getConsumerKey();

    String getConsumerSecret();

    URL getRequestTokenURL();

    URL getAuthorizationURL();

    URL getAccessTokenURL();
}
