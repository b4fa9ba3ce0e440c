package com.zaltarix.libraries.social.twitter.classes.api.platforms.webservices.proxies;

import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.social.twitter.classes.api.domains.classes.TWUserMention;

/**
 * Proxy for TWUserMention. It overrides nothing, so every key goes through the inherited
 * ModelProxy lookup.
 */
public class TWUserMentionProxy extends ModelProxy {

    /**
     * TWUserMentionProxy constructor
     *
     * Construct a TWUserMentionProxy instance
     */
    public TWUserMentionProxy() {
        // Delegates so that subclasses can pass their own model class instead.
        this(TWUserMention.class);
    }

    /**
     * TWUserMentionProxy constructor
     *
     * Construct a TWUserMentionProxy instance
     *
     * @param theClass The proxified class
     */
    public TWUserMentionProxy(Class<?> theClass) {
        super(theClass);
    }

}
