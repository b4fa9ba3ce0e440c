/*
 * Gives the "currency" field of a price a nested ReverseModelTransformer over a plain
 * ReverseModelProxy, and registers it when the superclass has none. PostDataReverseProxy and
 * PostsCriteriaReverseProxy use this proxy for "price", "minPrice" and "maxPrice".
 */
package com.norbetec.pictawine.platforms.webservices.reverseproxies.prices;

import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.models.ReverseModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

public class PriceReverseProxy extends ReverseModelProxy {

    @Override
    public IObjectTransformer getObjectTransformer(String aField) {
        IObjectTransformer ot = super.getObjectTransformer(aField);
        if (ot == null) {
            // Other field names get only the superclass result, which may be null.
            if (aField.equals("currency")) {
                ot = new ReverseModelTransformer(new ReverseModelProxy());
            }
            if (ot != null) {
                this.setObjectTransformer(aField, ot);
            }
        }
        return ot;
    }
}
