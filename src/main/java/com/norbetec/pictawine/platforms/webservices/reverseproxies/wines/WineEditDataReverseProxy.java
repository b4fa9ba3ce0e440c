/*
 * Extends the wine field mapping for edit requests: it adds a postData field keyed as "post" and
 * gives that field a nested PostDataReverseProxy transformer.
 */
package com.norbetec.pictawine.platforms.webservices.reverseproxies.wines;

import com.zaltarix.libraries.foundation.classes.transformers.models.ReverseModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.posts.PostDataReverseProxy;

/**
 * Wine creation reverse proxy that add post data require to create wine
 */
public class WineEditDataReverseProxy extends WineDataReverseProxy {

    /**
     * The postData key mapping is set once here, before any transformer lookup runs.
     */
    public WineEditDataReverseProxy() {
        super();
        this.setKey("postData", "post");
    }

    @Override
    public IObjectTransformer getObjectTransformer(String aFieldName) {
        // The whole superclass chain, including the wine defaults, is tried first. postData
        // therefore gets its transformer only when nothing upstream returns one.
        IObjectTransformer ot = super.getObjectTransformer(aFieldName);
        if (ot == null) {
            if (aFieldName.equals("postData")) {
                ot = new ReverseModelTransformer(new PostDataReverseProxy());
            } else if (aFieldName.equals("color") && ot != null) {
                this.setObjectTransformer(aFieldName, ot);
            }
        }
        return ot;
    }
}
