package com.norbetec.pictawine.application.comments;

/**
 * Implemented by the host fragment that performs the deletion the dialog confirms.
 */
public interface IDeleteCommentFragmentListener {

    /**
     * Method called when the comment watched must be deleted
     */
    void onDelete();
}
