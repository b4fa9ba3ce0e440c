/*
 * Extends VenueCriteriaReverseProxy so sort keeps its ordinal transformer, and adds a
 * ReverseModelTransformer over a plain ReverseModelProxy for the coordinateSearch field.
 */
package com.norbetec.pictawine.platforms.webservices.reverseproxies.venues;

import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.models.ReverseModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

public class VenuesCriteriaReverseProxy extends VenueCriteriaReverseProxy {

    @Override
    public IObjectTransformer getObjectTransformer(String aField) {

        // Because super is called first, a sort lookup is answered by the parent, and the
        // coordinateSearch branch is tried only after the parent returns null.
        IObjectTransformer ot = super.getObjectTransformer(aField);

        if (ot == null) {
            if (aField.equals("coordinateSearch")) {
                ot = new ReverseModelTransformer(new ReverseModelProxy());
            }

            if (ot != null) {
                this.setObjectTransformer(aField, ot);
            }
        }

        return ot;
    }
}
