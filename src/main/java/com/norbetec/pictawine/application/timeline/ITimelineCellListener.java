/*
 * Callbacks a timeline cell sends to its owner. Most pass the row's list position; user and
 * hashtag clicks pass the clicked object, and the likers link passes the whole post.
 */
package com.norbetec.pictawine.application.timeline;

import com.norbetec.pictawine.domains.classes.posts.Post;
import com.norbetec.pictawine.domains.classes.users.User;

public interface ITimelineCellListener {

    void onUserClicked(User user);

    void onWineClicked(int position);

    void onVenueClick(int position);

    void onPostClicked(int position);

    void onLikeClicked(int position);

    void onCommentClicked(int position);

    void onHashTagClicked(String hashtag);

    void onMoreLikersClick(Post post);

    void onMoreClicked(int position);

}
