/*
 * Satisfies the friend service contract without keeping state: the constructor does not store its
 * session, isStarted returns false every time and cancel has an empty body.
 */
package com.zaltarix.libraries.social.twitter.classes.api.platforms.webservices.usercontexts;

import com.zaltarix.libraries.social.twitter.classes.sessions.usercontexts.TWUserContextSession;
import com.zaltarix.libraries.social.twitter.interfaces.api.ITWFriendService;

public class TWUserContextFriendWebService implements ITWFriendService {

    public TWUserContextFriendWebService(TWUserContextSession aSession) {

    }

    @Override
    public boolean isStarted() {
        return false;
    }

    @Override
    public void cancel() {

    }
}
