/*
 * Extends the URL key handling with one more nested key. The inherited TWURLProxy lookup runs
 * first, and only when it yields null is "sizes" mapped to a ModelTransformer over a
 * TWSizeInfoProxy and registered.
 */
package com.zaltarix.libraries.social.twitter.classes.api.platforms.webservices.proxies;

import com.zaltarix.libraries.foundation.classes.transformers.models.ModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.zaltarix.libraries.social.twitter.classes.api.domains.classes.TWMedia;

public class TWMediaProxy extends TWURLProxy {

    /**
     * TWMediaProxy constructor
     *
     * Construct a TWMediaProxy instance
     */
    public TWMediaProxy() {
        this(TWMedia.class);
    }

    /**
     * TWMediaProxy constructor
     *
     * Construct a TWMediaProxy instance
     *
     * @param theClass The proxified class
     */
    public TWMediaProxy(Class<?> theClass) {
        super(theClass);
    }

    /* Override methods */

    @Override
    public IObjectTransformer getObjectTransformer(String aKey) {
        // This call goes through TWURLProxy, which already resolves url, display_url,
        // expanded_url, media_url and media_url_https, so those keys never reach the sizes check.
        IObjectTransformer theTransformer = super.getObjectTransformer(aKey);

        if (theTransformer == null) {
            if (aKey.equals("sizes")) {
                theTransformer = new ModelTransformer(new TWSizeInfoProxy());
            }

            if (theTransformer != null) {
                setObjectTransformer(aKey, theTransformer);
            }
        }

        return theTransformer;
    }
}
