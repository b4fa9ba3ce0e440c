package com.zaltarix.libraries.social.twitter.classes.api.platforms.webservices.appcontexts;

import com.zaltarix.libraries.social.twitter.classes.sessions.appcontexts.TWAppContextSession;
import com.zaltarix.libraries.social.twitter.interfaces.api.ITWFavoriteService;

/**
 * TWAppContextFavoriteWebService
 */
public class TWAppContextFavoriteWebService implements ITWFavoriteService {

    /**
     * Default constructor
     * @param aSession twitter app context session
     */
    public TWAppContextFavoriteWebService(TWAppContextSession aSession) {

    }

    /**
     * Classical cancellable way to know if service is still running
     * @return true if service is running
     */
    @Override
    public boolean isStarted() {
        // Always false. This class holds no task and keeps no reference to the session given to
        // its constructor, so nothing can be running and cancel has nothing to stop.
        return false;
    }

    /**
     * Classical cancellable way to stop execution of asynchronous process
     */
    @Override
    public void cancel() {

    }
}
