package com.zaltarix.libraries.network.interfaces.authorization.oauth;

import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.authorizations.oauth.OAuthToken;

import java.net.URL;

/**
 * The OAuth 1.0 flow: a request token, the authorize page, then an access token. Tokens come back
 * through the listeners.
 */
public interface IOAuthService extends ICancelableTask {

    IOAuthConfiguration getConfiguration();

    void getRequestToken(ITaskResultListener<OAuthToken> resultListener);

    void getRequestToken(URL callbackURL, ITaskResultListener<OAuthToken> resultListener);

    URL getAuthorizeURL(OAuthToken requestToken);

    /**
     * Exchanges the callback URL received from the authorize page for an access token.
     *
     * @param responseURL    the callback URL, with oauth_token and oauth_verifier
     * @param resultListener the result listener
     */
    void getAccessToken(URL responseURL, ITaskResultListener<OAuthToken> resultListener);
}
