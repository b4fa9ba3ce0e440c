/*
 * Maps a single-venue response onto a VenueResult model. The value under the result key is
 * converted by a ModelTransformer built on VenueProxy, and that key is paired with the setVenue
 * setter.
 */
package com.norbetec.pictawine.platforms.webservices.proxies.venues;

import com.zaltarix.libraries.foundation.classes.transformers.models.ModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.domains.classes.results.VenueResult;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;

public class VenueResultProxy extends CommonResultProxy {

    public VenueResultProxy() {
        this(VenueResult.class);
    }

    public VenueResultProxy(Class<?> modelClass) {
        super(modelClass);

        // Pairing result with setVenue routes the converted venue to that setter; a subclass that
        // passes another model class through this constructor keeps the same pairing.
        this.setSetter("result", "setVenue");
    }

    @Override
    public IObjectTransformer getObjectTransformer(String aKey) {
        IObjectTransformer ot = super.getObjectTransformer(aKey);

        if (ot == null) {
            if (aKey.equals("result")) {
                ot = new ModelTransformer(new VenueProxy());
            }

            if (ot != null) {
                this.setObjectTransformer(aKey, ot);
            }
        }

        return ot;
    }
}
