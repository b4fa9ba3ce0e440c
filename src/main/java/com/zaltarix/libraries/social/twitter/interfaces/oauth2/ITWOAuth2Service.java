/*
 * Extends the OAuth 2 service contract with an asynchronous token invalidation, whose Boolean
 * outcome arrives through a listener, and exposes an app-context configuration.
 */
package com.zaltarix.libraries.social.twitter.interfaces.oauth2;

import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.authorizations.oauth2.OAuth2Token;
import com.zaltarix.libraries.network.interfaces.authorization.oauth2.IOAuth2Service;
import com.zaltarix.libraries.social.twitter.interfaces.sessions.ITWAppContextConfiguration;

public interface ITWOAuth2Service extends IOAuth2Service {

    void invalidateToken(OAuth2Token token, ITaskResultListener<Boolean> callback);

    ITWAppContextConfiguration getConfiguration();
}
