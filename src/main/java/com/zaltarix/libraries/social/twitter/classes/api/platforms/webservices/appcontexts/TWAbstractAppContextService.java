package com.zaltarix.libraries.social.twitter.classes.api.platforms.webservices.appcontexts;

import com.zaltarix.libraries.network.classes.authorizations.oauth2.HttpOAuth2Authorization;
import com.zaltarix.libraries.social.twitter.classes.sessions.appcontexts.TWAppContextSession;

/**
 * TWAbstractAppContextService
 */
public abstract class TWAbstractAppContextService {

    /** Unique instance of http oauth2 authorization */
    private HttpOAuth2Authorization mAuthorization;
    /** Unique twitter app context session */
    private TWAppContextSession mSession;

    /**
     * Default constructor
     * @param aSession twitter app context session
     */
    public TWAbstractAppContextService(TWAppContextSession aSession) {
        this.setSession(aSession);
    }

    /**
     * Accessor
     * @return get authorization
     */
    public HttpOAuth2Authorization getAuthorization() {
        // Built once from the session's access token and then cached, so later token or session
        // changes are not seen until setAuthorization replaces it. Passing null to
        // setAuthorization makes the next call rebuild it. A null session throws
        // NullPointerException here.
        if (this.mAuthorization == null) {
            this.mAuthorization = new HttpOAuth2Authorization(this.mSession.getAccessToken());
        }
        return this.mAuthorization;
    }

    /**
     * Setter
     * @param aAuthorization http oauth2 authorization
     */
    public void setAuthorization(HttpOAuth2Authorization aAuthorization) {
        this.mAuthorization = aAuthorization;
    }

    /**
     * Accessor
     * @return twitter app context session
     */
    public TWAppContextSession getSession() {
        return this.mSession;
    }

    /**
     * Setter
     * @param aSession twitter app context session
     */
    public void setSession(TWAppContextSession aSession) {
        this.mSession = aSession;
    }
}
