/*
 * Only pairs the userIds field with the users_ids key at construction; every other lookup is left
 * to ReverseModelProxy.
 */
package com.norbetec.pictawine.platforms.webservices.reverseproxies.users;

import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;

public class UsersIdentifiableDataReverseProxy extends ReverseModelProxy {

    public UsersIdentifiableDataReverseProxy() {

        this.setKey("userIds", "users_ids");
    }
}
