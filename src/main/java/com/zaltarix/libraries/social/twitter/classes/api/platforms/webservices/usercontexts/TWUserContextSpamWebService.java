/*
 * Gives the spam service interface a body-less implementation: the session passed in is ignored,
 * isStarted always reports false and cancel takes no action at all.
 */
package com.zaltarix.libraries.social.twitter.classes.api.platforms.webservices.usercontexts;

import com.zaltarix.libraries.social.twitter.classes.sessions.usercontexts.TWUserContextSession;
import com.zaltarix.libraries.social.twitter.interfaces.api.ITWSpamService;

public class TWUserContextSpamWebService implements ITWSpamService {

    public TWUserContextSpamWebService(TWUserContextSession aSession) {

    }

    @Override
    public boolean isStarted() {
        return false;
    }

    @Override
    public void cancel() {

    }

}
