/*
 * One callback asking the implementer to open a Twitter session.
 */
package com.norbetec.pictawine.application.friends;

public interface ITwitterFriendsFragmentListener {

    void openTwitterSession();

}
