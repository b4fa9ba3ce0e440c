package com.zaltarix.libraries.network.interfaces.authorization.oauth2;

import com.zaltarix.libraries.foundation.classes.accounts.Account;
import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.authorizations.oauth2.OAuth2Token;

import java.net.URL;

/**
 * The OAuth 2 grants. Tokens come back through the listeners.
 */
public interface IOAuth2Service extends ICancelableTask {

    URL getAuthorizeURL();

    URL getAuthorizeURL(URL callbackURL);

    /**
     * Client credentials grant.
     *
     * @param resultListener the result listener
     */
    void getToken(ITaskResultListener<OAuth2Token> resultListener);

    /**
     * Authorization code grant, from the callback URL received from the authorize page.
     *
     * @param responseURL    the callback URL
     * @param resultListener the result listener
     */
    void getToken(URL responseURL, ITaskResultListener<OAuth2Token> resultListener);

    /**
     * Password grant.
     *
     * @param account        the account
     * @param resultListener the result listener
     */
    void getToken(Account account, ITaskResultListener<OAuth2Token> resultListener);

    void refreshToken(OAuth2Token token, ITaskResultListener<OAuth2Token> resultListener);
}
