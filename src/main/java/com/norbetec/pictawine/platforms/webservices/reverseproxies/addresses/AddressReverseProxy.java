/*
 * Picks transformers for address fields going through the reverse model proxy. When the superclass
 * has none, country and coordinate are each wrapped in a ReverseModelTransformer over a plain
 * ReverseModelProxy and stored under the field name.
 */
package com.norbetec.pictawine.platforms.webservices.reverseproxies.addresses;

import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.models.ReverseModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

public class AddressReverseProxy extends ReverseModelProxy {

    @Override
    public IObjectTransformer getObjectTransformer(String aField) {
        IObjectTransformer ot = super.getObjectTransformer(aField);

        if (ot == null) {
            if (aField.equals("country")) {
                // country and coordinate get separate transformer instances, each with a proxy
                // that adds no field rules of its own; any other unhandled field returns null.
                ot = new ReverseModelTransformer(new ReverseModelProxy());
            } else if (aField.equals("coordinate")) {
                ot = new ReverseModelTransformer(new ReverseModelProxy());
            }

            if (ot != null) {
                this.setObjectTransformer(aField, ot);
            }
        }

        return ot;
    }
}
