/*
 * Holds a user-context session and lazily derives an OAuth authorization from it, so subclasses
 * can sign HTTP requests with the session's consumer credentials and access token.
 */
package com.zaltarix.libraries.social.twitter.classes.api.platforms.webservices.usercontexts;

import com.zaltarix.libraries.network.classes.authorizations.oauth.HttpOAuthAuthorization;
import com.zaltarix.libraries.social.twitter.classes.sessions.usercontexts.TWUserContextSession;

public abstract class TWAbstractUserContextService {

    private HttpOAuthAuthorization mAuthorization;
    private TWUserContextSession mSession;

    public TWAbstractUserContextService(TWUserContextSession aSession) {
        this.setSession(aSession);
    }

    public HttpOAuthAuthorization getAuthorization() {
        // The authorization is built once, on the first call. setSession does not clear it, so a
        // later session or token change takes effect only after setAuthorization replaces it. This
        // path needs a non-null session with a configuration.
        if (mAuthorization == null) {
            mAuthorization = new HttpOAuthAuthorization(mSession.getConfiguration().getConsumerKey(),
                    mSession.getConfiguration().getConsumerSecret());
            mAuthorization.setToken(mSession.getAccessToken());
        }
        return mAuthorization;
    }

    public void setAuthorization(HttpOAuthAuthorization aAuthorization) {
        mAuthorization = aAuthorization;
    }

    public TWUserContextSession getSession() {
        return mSession;
    }

    public void setSession(TWUserContextSession aSession) {
        this.mSession = aSession;
    }

}
