/*
 * Maps a wine-list response onto a WinesResult model. The value under result is converted with a
 * ModelTransformer built on WineProxy and paired with the setWines setter.
 */
package com.norbetec.pictawine.platforms.webservices.proxies.wines;

import com.zaltarix.libraries.foundation.classes.transformers.models.ModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.domains.classes.results.WinesResult;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;

public class WinesResultProxy extends CommonResultProxy {

    public WinesResultProxy() {
        this(WinesResult.class);
    }

    public WinesResultProxy(Class<?> modelClass) {
        super(modelClass);

        // Only the setter name differs from WineResultProxy; the result value uses the same
        // WineProxy rules.
        this.setSetter("result", "setWines");
    }

    @Override
    public IObjectTransformer getObjectTransformer(String aKey) {
        IObjectTransformer ot = super.getObjectTransformer(aKey);

        if (ot == null) {
            if (aKey.equals("result")) {
                ot = new ModelTransformer(new WineProxy());
            }

            if (ot != null) {
                this.setObjectTransformer(aKey, ot);
            }
        }

        return ot;
    }
}
