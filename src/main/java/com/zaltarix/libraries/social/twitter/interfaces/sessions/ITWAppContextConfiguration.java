/*
 * Combines the shared version and URL configuration with the OAuth 2 configuration, and adds one
 * URL getter named for token invalidation.
 */
package com.zaltarix.libraries.social.twitter.interfaces.sessions;

import com.zaltarix.libraries.network.interfaces.authorization.oauth2.IOAuth2Configuration;
import com.zaltarix.libraries.social.twitter.interfaces.configurations.ITWConfiguration;

import java.net.URL;

public interface ITWAppContextConfiguration extends ITWConfiguration, IOAuth2Configuration {

    URL getOAuth2InvalidateTokenURL();
}
