/*
 * Implements the timeline service interface without holding any state: the session is ignored,
 * isStarted is always false and cancel does nothing.
 */
package com.zaltarix.libraries.social.twitter.classes.api.platforms.webservices.usercontexts;

import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.social.twitter.classes.api.domains.classes.TWTweet;
import com.zaltarix.libraries.social.twitter.classes.sessions.usercontexts.TWUserContextSession;
import com.zaltarix.libraries.social.twitter.interfaces.api.ITWTimelineService;

import java.util.List;
import java.util.Map;

public class TWUserContextTimelineWebService implements ITWTimelineService {

    public TWUserContextTimelineWebService(TWUserContextSession aSession) {

    }

    @Override
    public boolean isStarted() {
        return false;
    }

    @Override
    public void cancel() {

    }

    @Override
    public void getMentionsTimeline(Map<String, Object> aParameters, ITaskResultListener<List<TWTweet>> aResultListener) {

    }

    @Override
    public void getUserTimeline(Map<String, Object> aParameters, ITaskResultListener<List<TWTweet>> aResultListener) {

    }

}
