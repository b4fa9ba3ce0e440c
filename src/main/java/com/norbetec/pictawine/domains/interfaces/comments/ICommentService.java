/*
 * Declares comment operations: adding and deleting a comment, and listing comments for a
 * CommentsCriteria, each under the ICancelableTask contract.
 */
package com.norbetec.pictawine.domains.interfaces.comments;

import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.norbetec.pictawine.domains.classes.criterias.CommentsCriteria;
import com.norbetec.pictawine.domains.classes.data.CommentData;
import com.norbetec.pictawine.domains.classes.data.DeleteCommentData;
import com.norbetec.pictawine.domains.classes.results.CommentsResult;
import com.norbetec.pictawine.domains.classes.results.CommonResult;

public interface ICommentService extends ICancelableTask {
    /**
     * Add and delete both report only a CommonResult, unlike the listing call, which returns the
     * comments themselves.
     */
    void addComment(CommentData comment, ITaskResultListener<CommonResult> listener);
    /**
     * Takes its own DeleteCommentData type rather than the CommentData used for adding.
     */
    void deleteComment(DeleteCommentData comment, ITaskResultListener<CommonResult> listener);
    /**
     * Matching comments come back as a CommentsResult through the listener.
     */
    void comments(CommentsCriteria criteria, ITaskResultListener<CommentsResult> listener);
}
