/*
 * Supplies the nested-object transformers a TWEntity model needs. getObjectTransformer first asks
 * the inherited lookup, and only for keys it leaves unresolved does it build a ModelTransformer
 * over the matching proxy for the hashtags, media, urls or user_mentions key, then registers it
 * with setObjectTransformer.
 */
package com.zaltarix.libraries.social.twitter.classes.api.platforms.webservices.proxies;

import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.models.ModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.zaltarix.libraries.social.twitter.classes.api.domains.classes.TWEntity;

public class TWEntityProxy extends ModelProxy {

    /**
     * TWEntityProxy constructor
     *
     * Construct a TWEntityProxy instance
     */
    public TWEntityProxy() {
        this(TWEntity.class);
    }

    /**
     * TWEntityProxy constructor
     *
     * Construct a TWEntityProxy instance
     *
     * @param theClass The proxified class
     */
    public TWEntityProxy(Class<?> theClass) {
        super(theClass);
    }

    /* Override methods */

    @Override
    public IObjectTransformer getObjectTransformer(String aKey) {
        // The superclass result wins, and the built-in key choices below are reached only when it
        // returns null.
        IObjectTransformer theTransformer = super.getObjectTransformer(aKey);

        if (theTransformer == null) {
            if (aKey.equals("hashtags")) {
                theTransformer = new ModelTransformer(new TWHashTagProxy());
            }
            else if (aKey.equals("media")) {
                theTransformer = new ModelTransformer(new TWMediaProxy());
            }
            else if (aKey.equals("urls")) {
                theTransformer = new ModelTransformer(new TWURLProxy());
            }
            else if (aKey.equals("user_mentions")) {
                theTransformer = new ModelTransformer(new TWUserMentionProxy());
            }

            // Any key other than the four named ones leaves theTransformer null, so nothing is
            // registered and the caller receives null.
            if (theTransformer != null) {
                setObjectTransformer(aKey, theTransformer);
            }
        }
        return theTransformer;
    }
}
