/*
 * Implements the list service without fields, so the session passed in is discarded. isStarted
 * always returns false, and cancel does nothing when called.
 */
package com.zaltarix.libraries.social.twitter.classes.api.platforms.webservices.usercontexts;

import com.zaltarix.libraries.social.twitter.classes.sessions.usercontexts.TWUserContextSession;
import com.zaltarix.libraries.social.twitter.interfaces.api.ITWListService;

public class TWUserContextListWebService implements ITWListService {

    public TWUserContextListWebService(TWUserContextSession aSession) {

    }

    @Override
    public boolean isStarted() {
        return false;
    }

    @Override
    public void cancel() {

    }

}
