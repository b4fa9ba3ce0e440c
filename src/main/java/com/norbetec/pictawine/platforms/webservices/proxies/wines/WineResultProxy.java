/*
 * Maps a single-wine response onto a WineResult model. The value under result is converted by a
 * ModelTransformer built on WineProxy and paired with the setWine setter.
 */
package com.norbetec.pictawine.platforms.webservices.proxies.wines;

import com.zaltarix.libraries.foundation.classes.transformers.models.ModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.domains.classes.results.WineResult;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;

public class WineResultProxy extends CommonResultProxy {

    public WineResultProxy() {
        this(WineResult.class);
    }

    public WineResultProxy(Class<?> modelClass) {
        super(modelClass);

        // Pairs result with setWine, so the converted wine is handed to that setter; a subclass
        // that passes another model class keeps the pairing.
        this.setSetter("result", "setWine");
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
