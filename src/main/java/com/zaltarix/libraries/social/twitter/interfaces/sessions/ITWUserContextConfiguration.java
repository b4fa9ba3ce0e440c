/*
 * Joins the shared version and URL configuration with the OAuth configuration contract and adds no
 * members of its own.
 */
package com.zaltarix.libraries.social.twitter.interfaces.sessions;

import com.zaltarix.libraries.network.interfaces.authorization.oauth.IOAuthConfiguration;
import com.zaltarix.libraries.social.twitter.interfaces.configurations.ITWConfiguration;

public interface ITWUserContextConfiguration extends ITWConfiguration, IOAuthConfiguration {
}
