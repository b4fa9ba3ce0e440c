/*
 * Callback that receives the finished comment together with the caller's tag.
 */
package com.norbetec.pictawine.application.formfragments;

import com.norbetec.pictawine.domains.classes.comments.Comment;

public interface CommentFragmentListener {
  public void onCommentReceived(Comment comment, int tag);
}
