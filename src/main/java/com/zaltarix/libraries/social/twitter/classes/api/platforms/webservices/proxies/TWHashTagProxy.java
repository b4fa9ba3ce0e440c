package com.zaltarix.libraries.social.twitter.classes.api.platforms.webservices.proxies;

import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.social.twitter.classes.api.domains.classes.TWHashTag;

/**
 * Proxy for TWHashTag. It does not override getObjectTransformer, so all keys use the inherited
 * ModelProxy lookup.
 */
public class TWHashTagProxy extends ModelProxy {

    /**
     * TWHashTagProxy constructor
     *
     * Construct a TWHashTagProxy instance
     */
    public TWHashTagProxy() {
        this(TWHashTag.class);
    }

    /**
     * TWHashTagProxy constructor
     *
     * Construct a TWHashTagProxy instance
     *
     * @param theClass The proxified class
     */
    public TWHashTagProxy(Class<?> theClass) {
        super(theClass);
    }
}
