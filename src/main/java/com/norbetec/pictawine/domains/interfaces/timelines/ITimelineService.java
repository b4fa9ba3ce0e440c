/*
 * Declares one operation that fetches a timeline by TimelineCriteria and reports the posts as a
 * PostsResult through the given listener, since it returns void.
 */
package com.norbetec.pictawine.domains.interfaces.timelines;

import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.norbetec.pictawine.domains.classes.criterias.TimelineCriteria;
import com.norbetec.pictawine.domains.classes.results.PostsResult;

public interface ITimelineService extends ICancelableTask {

    void timeline(TimelineCriteria timelineCriteria, ITaskResultListener<PostsResult> listener);
}
