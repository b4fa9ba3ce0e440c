/*
 * Marks eight post fields as ignored through setIgnoredField: each field PostDataReverseProxy
 * gives a transformer to, except "color". CommentDataReverseProxy uses this proxy for a comment's
 * "post" field.
 */
package com.norbetec.pictawine.platforms.webservices.reverseproxies.posts;

import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;

public class PostIdentifiableReverseProxy extends ReverseModelProxy {

    public PostIdentifiableReverseProxy() {
        super();
        this.setIgnoredField("date");
        this.setIgnoredField("picture");
        this.setIgnoredField("wine");
        this.setIgnoredField("venue");
        this.setIgnoredField("coordinate");
        this.setIgnoredField("details");
        this.setIgnoredField("price");
        this.setIgnoredField("taggedUsers");
    }
}
