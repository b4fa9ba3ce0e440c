/*
 * Picks the transformer for each field of comment data: a DateTransformer with a
 * day/month/four-digit-year pattern for "date", and nested ReverseModelTransformers for "owner",
 * "taggedUsers" and "post" through identifiable proxies, and for "tags" through a plain proxy. A
 * transformer from the superclass always wins. Otherwise one is built on the first request and
 * registered with setObjectTransformer.
 */
package com.norbetec.pictawine.platforms.webservices.reverseproxies.comments;

import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.dates.DateTransformer;
import com.zaltarix.libraries.foundation.classes.transformers.models.ReverseModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.posts.PostIdentifiableReverseProxy;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.users.UserIdentifiableReverseProxy;

public class CommentDataReverseProxy extends ReverseModelProxy {

    @Override
    public IObjectTransformer getObjectTransformer(String aField) {
        IObjectTransformer ot = super.getObjectTransformer(aField);
        // If aField is null, the call to equals throws NullPointerException. Names are matched
        // case-sensitively, and any other name leaves ot null.
        if (ot == null) {
            if (aField.equals("date")) {
                ot = new DateTransformer("dd/MM/yyyy");
            }
            else if (aField.equals("owner")) {
                // Both "owner" and "taggedUsers" get a new UserIdentifiableReverseProxy, not a
                // shared one.
                ot = new ReverseModelTransformer(new UserIdentifiableReverseProxy());
            }
            else if (aField.equals("post")) {
                ot = new ReverseModelTransformer(new PostIdentifiableReverseProxy());
            }
            else if (aField.equals("taggedUsers")) {
                ot = new ReverseModelTransformer(new UserIdentifiableReverseProxy());
            }
            else if (aField.equals("tags")) {
                ot = new ReverseModelTransformer(new ReverseModelProxy());
            }
            // Only a transformer built here is registered, so unknown names are never stored with
            // null.
            if (ot != null) {
                this.setObjectTransformer(aField, ot);
            }
        }
        return ot;
    }
}
