/*
 * Maps a venue-list response onto a VenuesResult model. The value under result is converted with a
 * ModelTransformer built on VenueProxy and paired with the setVenues setter.
 */
package com.norbetec.pictawine.platforms.webservices.proxies.venues;

import com.zaltarix.libraries.foundation.classes.transformers.models.ModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.domains.classes.results.VenuesResult;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;

public class VenuesResultProxy extends CommonResultProxy {

    public VenuesResultProxy() {
        this(VenuesResult.class);
    }

    public VenuesResultProxy(Class<?> modelClass) {
        super(modelClass);

        // Only the setter name differs from VenueResultProxy; conversion of the result value uses
        // the same VenueProxy rules.
        this.setSetter("result", "setVenues");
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
