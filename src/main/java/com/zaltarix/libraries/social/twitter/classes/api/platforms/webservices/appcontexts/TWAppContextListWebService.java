package com.zaltarix.libraries.social.twitter.classes.api.platforms.webservices.appcontexts;

import com.zaltarix.libraries.social.twitter.classes.sessions.appcontexts.TWAppContextSession;
import com.zaltarix.libraries.social.twitter.interfaces.api.ITWListService;

/**
 * TWAppContextListWebService
 */
public class TWAppContextListWebService implements ITWListService {

    /**
     * Default constructor
     * @param aSession twitter app context session
     */
    public TWAppContextListWebService(TWAppContextSession aSession) {

    }

    /**
     * Classical cancellable way to know if service is still running
     * @return true if service is running
     */
    @Override
    public boolean isStarted() {
        // Always false. This class holds no task and does not keep the session given to its
        // constructor, so nothing runs and cancel has nothing to stop.
        return false;
    }

    /**
     * Classical cancellable way to stop execution of asynchronous process
     */
    @Override
    public void cancel() {

    }
}
