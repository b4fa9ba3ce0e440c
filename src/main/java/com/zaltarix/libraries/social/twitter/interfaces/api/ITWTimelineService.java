/*
 * Asynchronous timeline queries: each takes a map of request parameters and reports a list of
 * TWTweet to the listener instead of returning it, and as an ICancelableTask the service can be
 * cancelled.
 */
package com.zaltarix.libraries.social.twitter.interfaces.api;

import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.social.twitter.classes.api.domains.classes.TWTweet;

import java.util.List;
import java.util.Map;

public interface ITWTimelineService extends ICancelableTask {

    void getMentionsTimeline(Map<String, Object> someParameters, ITaskResultListener<List<TWTweet>> aResultListener);

    void getUserTimeline(Map<String, Object> someParameters, ITaskResultListener<List<TWTweet>> aResultListener);
}
