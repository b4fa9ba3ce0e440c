/*
 * Converts the sort field of a venue criteria model with the shared SortVenuesOrdinalTransformer.
 * VenuesCriteriaReverseProxy extends this class and adds coordinateSearch on top of this lookup.
 */
package com.norbetec.pictawine.platforms.webservices.reverseproxies.venues;

import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.platforms.webservices.classes.transformers.SortVenuesOrdinalTransformer;

public class VenueCriteriaReverseProxy extends ReverseModelProxy {

    @Override
    public IObjectTransformer getObjectTransformer(String aField) {

        IObjectTransformer ot = super.getObjectTransformer(aField);

        if (ot == null) {
            if (aField.equals("sort")) {
                ot = SortVenuesOrdinalTransformer.getSharedInstance();
            }

            if (ot != null) {
                // Registration happens only for sort, since every other field leaves ot null here.
                this.setObjectTransformer(aField, ot);
            }
        }

        return ot;
    }
}
