/*
 * Resolves the transformers a TWPlace model needs for two keys the inherited lookup leaves open.
 * "url" gets the object from URLTransformer.getSharedInstance(), and "bounding_box" gets a
 * ModelTransformer over a new TWBoundingBoxProxy, whose default constructor binds TWBoundingBox.
 */
package com.zaltarix.libraries.social.twitter.classes.api.platforms.webservices.proxies;

import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.models.ModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.zaltarix.libraries.network.classes.transformers.URLTransformer;
import com.zaltarix.libraries.social.twitter.classes.api.domains.classes.TWPlace;

public class TWPlaceProxy extends ModelProxy {

    /**
     * TWPlaceProxy constructor.
     *
     * Construct a TWPlaceProxy instance
     */
    public TWPlaceProxy() {
        this(TWPlace.class);
    }

    /**
     * TWPlaceProxy constructor.
     *
     * Construct a TWPlaceProxy instance
     *
     * @param theClass The proxified class
     */
    public TWPlaceProxy(Class<?> theClass) {
        super(theClass);
    }

    /* Override methods */

    @Override
    public IObjectTransformer getObjectTransformer(String aKey) {
        IObjectTransformer theTransformer = super.getObjectTransformer(aKey);

        if (theTransformer == null) {
            // If the superclass has returned null and aKey is null, this equals call throws
            // NullPointerException.
            if (aKey.equals("url")) {
                theTransformer = URLTransformer.getSharedInstance();
            }
            else if (aKey.equals("bounding_box")) {
                theTransformer = new ModelTransformer(new TWBoundingBoxProxy());
            }

            // Only a matched key is registered through setObjectTransformer, and any other key
            // returns null without changing the proxy's state.
            if (theTransformer != null) {
                setObjectTransformer(aKey, theTransformer);
            }
        }
        return theTransformer;
    }

}
