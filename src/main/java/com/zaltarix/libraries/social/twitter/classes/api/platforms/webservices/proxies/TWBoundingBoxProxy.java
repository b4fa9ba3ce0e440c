package com.zaltarix.libraries.social.twitter.classes.api.platforms.webservices.proxies;

import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.social.twitter.classes.api.domains.classes.TWBoundingBox;

/**
 * Proxy for TWBoundingBox. It overrides nothing, so every key goes through the inherited
 * ModelProxy lookup.
 */
public class TWBoundingBoxProxy extends ModelProxy {

    /**
     * TWBoundingBoxProxy constructor
     *
     * Construct a TWBoundingBoxProxy instance
     */
    public TWBoundingBoxProxy() {
        // Delegates so that subclasses can pass their own model class instead.
        this(TWBoundingBox.class);
    }

    /**
     * TWBoundingBoxProxy constructor
     *
     * Construct a TWBoundingBoxProxy instance
     *
     * @param theClass The proxified class
     */
    public TWBoundingBoxProxy(Class<?> theClass) {
        super(theClass);

    }
}
