package com.zaltarix.libraries.social.twitter.classes.api.platforms.webservices.proxies;

import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.social.twitter.classes.api.domains.classes.TWCoordinate;

/**
 * Proxy for TWCoordinate. It overrides nothing, so every key goes through the inherited ModelProxy
 * lookup.
 */
public class TWCoordinateProxy extends ModelProxy {

    /**
     * TWCoordinateProxy constructor
     *
     * Construct a TWCoordinateProxy instance
     */
    public TWCoordinateProxy() {
        // Delegates so that subclasses can pass their own model class instead.
        this(TWCoordinate.class);
    }

    /**
     * TWCoordinateProxy constructor
     *
     * Construct a TWCoordinateProxy instance
     *
     * @param theClass The proxified class
     */
    public TWCoordinateProxy(Class<?> theClass) {
        super(theClass);
    }
}
