/*
 * Extends the general OAuth service contract with two asynchronous operations that report their
 * results through a task result listener: one delivers a string, the other an OAuth token for a
 * given account.
 */
package com.zaltarix.libraries.social.twitter.interfaces.oauth;

import com.zaltarix.libraries.foundation.classes.accounts.Account;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.authorizations.oauth.OAuthToken;
import com.zaltarix.libraries.network.interfaces.authorization.oauth.IOAuthService;

public interface ITWOAuthService extends IOAuthService {

    void reverseRequestToken(ITaskResultListener<String> callback);

    void getAccessTokenWithAccount(Account account, ITaskResultListener<OAuthToken> callback);
}
