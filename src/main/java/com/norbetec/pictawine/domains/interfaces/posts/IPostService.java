/*
 * Declares the post operations: a listing and a single fetch driven by criteria objects, and
 * create, edit, delete, like and rate actions driven by data objects. Results come back through
 * the ITaskResultListener argument because each method returns void.
 */
package com.norbetec.pictawine.domains.interfaces.posts;

import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.norbetec.pictawine.domains.classes.criterias.PostCriteria;
import com.norbetec.pictawine.domains.classes.criterias.PostsCriteria;
import com.norbetec.pictawine.domains.classes.data.LikePostData;
import com.norbetec.pictawine.domains.classes.data.PostData;
import com.norbetec.pictawine.domains.classes.data.PostIdentifiableData;
import com.norbetec.pictawine.domains.classes.data.PostRateData;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.classes.results.PostResult;
import com.norbetec.pictawine.domains.classes.results.PostsResult;

public interface IPostService extends ICancelableTask {
    void posts(PostsCriteria postsCriteria, ITaskResultListener<PostsResult> listener);

    void post(PostCriteria postCriteria, ITaskResultListener<PostResult> listener);

    /**
     * editPost and addPost both take a PostData, but editing replies with a PostResult while
     * adding replies with a CommonResult, so a caller that needs the post after adding gets no
     * PostResult from that call.
     */
    void editPost(PostData postData, ITaskResultListener<PostResult> listener);

    void addPost(PostData postData, ITaskResultListener<CommonResult> listener);

    void deletePost(PostIdentifiableData postIdentifiableData, ITaskResultListener<CommonResult> listener);

    void postLike(LikePostData likePostData, ITaskResultListener<CommonResult> listener);

    void postRate(PostRateData postRateData, ITaskResultListener<CommonResult> listener);
}
