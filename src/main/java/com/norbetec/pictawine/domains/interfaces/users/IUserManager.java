/*
 * Declares the user-session contract: read, set or clear the connected User, and register
 * observers for it.
 */
package com.norbetec.pictawine.domains.interfaces.users;

import com.norbetec.pictawine.domains.classes.users.User;

public interface IUserManager {

    void addObserver(Object anObserver);
    void removeObserver(Object anObserver);

    User getConnectedUser();

    void setConnectedUser(User aConnectedUser);

    void disconnectUser();
}
