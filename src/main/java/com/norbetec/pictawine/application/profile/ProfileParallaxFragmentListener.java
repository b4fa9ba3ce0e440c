/*
 * Callback that delivers a fetched user, or the error from fetching it.
 */
package com.norbetec.pictawine.application.profile;

import com.norbetec.pictawine.domains.classes.users.User;

public interface ProfileParallaxFragmentListener {
    void setUser(User u, Exception e);
}
