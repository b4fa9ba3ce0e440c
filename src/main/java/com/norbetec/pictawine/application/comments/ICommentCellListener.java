package com.norbetec.pictawine.application.comments;

import com.norbetec.pictawine.domains.classes.users.User;

/**
 * Lets a comment cell report clicks on users or hashtags to its host.
 */
public interface ICommentCellListener {

    /**
     * Called when a user is clicked
     *
     * @param user User clicked
     */
    void onUserClicked(User user);

    /**
     * Called when an hashtag is clicked
     *
     * @param hashTag HashTag
     */
    void onHashTagClicked(String hashTag);

}
