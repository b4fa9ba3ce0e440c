package com.norbetec.pictawine.domains.classes.likes;

/**
 * Like State
 */
public enum LikeState {

    /**
     * The post have been disliked
     */
    DISLIKE,

    /**
     * The post have been liked
     */
    LIKE
}
