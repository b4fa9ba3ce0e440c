/*
 * Registers six user fields, from cover through password, with setIgnoredField when the proxy is
 * constructed; it adds no transformers of its own.
 */
package com.norbetec.pictawine.platforms.webservices.reverseproxies.users;

import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;

public class UserIdentifiableReverseProxy extends ReverseModelProxy {

    public UserIdentifiableReverseProxy() {

        this.setIgnoredField("cover");
        this.setIgnoredField("picture");
        this.setIgnoredField("address");
        this.setIgnoredField("notificationsSettings");
        this.setIgnoredField("expertises");
        this.setIgnoredField("password");
    }
}
