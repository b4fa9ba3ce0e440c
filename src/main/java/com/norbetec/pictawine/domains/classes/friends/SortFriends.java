/*
 * Chooses whether a friend list is left unsorted or sorted by close friends.
 */
package com.norbetec.pictawine.domains.classes.friends;

public enum SortFriends
{
    NO_SORT, CLOSE_FRIENDS_SORT;
}
