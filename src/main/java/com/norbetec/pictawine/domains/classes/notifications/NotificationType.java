package com.norbetec.pictawine.domains.classes.notifications;

/**
 * Notification types definition
 */
public interface NotificationType {

    /**
     * Notification informing recipient that he got
     * a new friend
     */
    int NEW_FRIEND = 1;

    /**
     * Notification informing recipient that on of his friends
     * liked a given post
     */
    int FRIEND_LIKES_POST = 2;

    /**
     * Notification informing recipient that another user tagged him in a given post
     */
    int TAGGED_IN_POST = 3;

    /**
     * Notification informing recipient that one of his friends commented a given post
     */
    int FRIEND_COMMENTS_POST = 4;

    /**
     * Notification informing recipient that another user want to be his friend
     */
    int FRIEND_REQUEST = 5;

    /**
     * Notification informing recipient that someone he asked confirmed the friendship request
     */
    int FRIEND_REQUEST_CONFIRMED = 6;
}
