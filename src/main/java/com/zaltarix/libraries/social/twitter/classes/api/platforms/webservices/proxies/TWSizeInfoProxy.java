/*
 * Maps the four size keys of a TWSizeInfo model (thumb, large, medium and small) to transformers
 * that convert each nested value into a TWSize, after the inherited lookup has returned null for
 * that key.
 */
package com.zaltarix.libraries.social.twitter.classes.api.platforms.webservices.proxies;

import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.models.ModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.zaltarix.libraries.social.twitter.classes.api.domains.classes.TWSize;
import com.zaltarix.libraries.social.twitter.classes.api.domains.classes.TWSizeInfo;

public class TWSizeInfoProxy extends ModelProxy {

    /**
     * TWSizeInfoProxy constructor.
     *
     * Construct a TWSizeInfoProxy instance
     */
    public TWSizeInfoProxy() {
        this(TWSizeInfo.class);
    }

    /**
     * TWSizeInfoProxy constructor
     *
     * Construct a TWSizeInfoProxy instance
     *
     * @param theClass The proxified class
     */
    public TWSizeInfoProxy(Class<?> theClass) {
        super(theClass);
    }

    /* Override methods */

    @Override
    public IObjectTransformer getObjectTransformer(String aKey) {
        IObjectTransformer theTransformer = super.getObjectTransformer(aKey);

        if (theTransformer == null) {
            if (aKey.equals("thumb")) {
                // No dedicated subclass is used here: a plain ModelProxy bound to TWSize.class is
                // wrapped directly. Each branch builds its own ModelTransformer, so the four keys
                // never share one instance.
                theTransformer = new ModelTransformer(new ModelProxy(TWSize.class));
            }
            else if (aKey.equals("large")) {
                theTransformer = new ModelTransformer(new ModelProxy(TWSize.class));
            }
            else if (aKey.equals("medium")) {
                theTransformer = new ModelTransformer(new ModelProxy(TWSize.class));
            }
            else if (aKey.equals("small")) {
                theTransformer = new ModelTransformer(new ModelProxy(TWSize.class));
            }

            // For example "medium" lands in the third branch, gets its new transformer registered
            // under "medium" and returns it, while an unlisted key returns null.
            if (theTransformer != null) {
                setObjectTransformer(aKey, theTransformer);
            }
        }
        return theTransformer;
    }

}
