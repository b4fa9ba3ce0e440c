/*
 * Receives the row's user when its cell action button is tapped.
 */
package com.norbetec.pictawine.application.friends;

import com.norbetec.pictawine.domains.classes.users.User;

public interface IFriendCellListener {

    void onSelectionClick(User user);

}
