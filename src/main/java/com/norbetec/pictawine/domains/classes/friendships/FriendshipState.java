/*
 * Integer codes for friendship and follow states, kept as plain int constants in an interface.
 * Callers compare raw ints, so these values must stay unchanged.
 */
package com.norbetec.pictawine.domains.classes.friendships;

public interface FriendshipState
{
    public static final int NOT_A_USER = 0;
    public static final int NOT_FRIEND = 1;
    public static final int FRIEND_ONLY = 2;
    public static final int FRIEND_AND_FOLLOWED = 3;
    public static final int FRIEND_AND_FOLLOWER = 5;
    public static final int FRIEND_FOLLOWER_AND_FOLLOWED = 7;
    public static final int INVITE_PICTA = 1024;
    public static final int REQUEST_FOLLOW = 2049;
}
