/*
 * Picks a transformer for each wine field on top of ReverseModelProxy. When the superclass returns
 * none, it chooses one by field name: an ordinal transformer for color, Base64 encoding for
 * picture, and nested reverse-model transformers for grapes, address and price. It then registers
 * that transformer with setObjectTransformer before returning it.
 */
package com.norbetec.pictawine.platforms.webservices.reverseproxies.wines;

import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.ciphers.Base64EncodeTransformer;
import com.zaltarix.libraries.foundation.classes.transformers.models.ReverseModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.platforms.webservices.classes.transformers.WineColorOrdinalTransformer;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.addresses.AddressReverseProxy;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.prices.PriceReverseProxy;

/**
 * Common wine data reverse proxy
 */
public class WineDataReverseProxy extends ReverseModelProxy {

    @Override
    public IObjectTransformer getObjectTransformer(String aField) {
        // The superclass result takes precedence, and the name-based defaults below are consulted
        // only when it returns null.
        IObjectTransformer ot = super.getObjectTransformer(aField);
        if (ot == null) {
            // Reaching this point with a null aField throws NullPointerException from equals.
            if (aField.equals("color")) {
                ot = WineColorOrdinalTransformer.getSharedInstance();
            } else if (aField.equals("picture")) {
                ot = Base64EncodeTransformer.getSharedInstance();
            } else if (aField.equals("grapes")) {
                // Grapes use a plain ReverseModelProxy, so nested grape entries get none of the
                // field-specific transformers defined here.
                ot = new ReverseModelTransformer(new ReverseModelProxy());
            } else if (aField.equals("address")) {
                ot = new ReverseModelTransformer(new AddressReverseProxy());
            } else if (aField.equals("price")) {
                ot = new ReverseModelTransformer(new PriceReverseProxy());
            }

            // Unrecognised fields leave ot null, so nothing is registered and callers receive
            // null.
            if (ot != null) {
                this.setObjectTransformer(aField, ot);
            }
        }
        return ot;
    }
}
