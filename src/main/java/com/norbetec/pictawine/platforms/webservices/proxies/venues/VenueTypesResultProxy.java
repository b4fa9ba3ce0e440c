/*
 * Maps a venue-types response onto a VenueTypesResult model. The value under result is converted
 * with a generic ModelProxy for VenueType and paired with the setVenueTypes setter.
 */
package com.norbetec.pictawine.platforms.webservices.proxies.venues;

import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.models.ModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.domains.classes.results.VenueTypesResult;
import com.norbetec.pictawine.domains.classes.venues.VenueType;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;

public class VenueTypesResultProxy extends CommonResultProxy {

    public VenueTypesResultProxy() {
        this(VenueTypesResult.class);
    }

    public VenueTypesResultProxy(Class<?> modelClass) {
        super(modelClass);

        this.setSetter("result", "setVenueTypes");
    }

    @Override
    public IObjectTransformer getObjectTransformer(String aKey) {
        // When the superclass returns null, result is the only key this class handles; any other
        // key returns null and is not registered.
        IObjectTransformer ot = super.getObjectTransformer(aKey);

        if (ot == null) {
            if (aKey.equals("result")) {
                // A plain ModelProxy is used here, so VenueType values get no per-key transformers
                // from this code, unlike the VenueProxy used for full venues.
                ot = new ModelTransformer(new ModelProxy(VenueType.class));
            }

            if (ot != null) {
                this.setObjectTransformer(aKey, ot);
            }
        }

        return ot;
    }
}
