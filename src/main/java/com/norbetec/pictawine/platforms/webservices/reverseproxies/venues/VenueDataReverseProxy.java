/*
 * Picks transformers for a venue data model. picture is Base64-encoded, address goes through a
 * ReverseModelTransformer driven by AddressReverseProxy, and type goes through one driven by a
 * plain ReverseModelProxy. The base lookup runs first, and a transformer built here is registered
 * under its field name.
 */
package com.norbetec.pictawine.platforms.webservices.reverseproxies.venues;

import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.ciphers.Base64EncodeTransformer;
import com.zaltarix.libraries.foundation.classes.transformers.models.ReverseModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.addresses.AddressReverseProxy;

public class VenueDataReverseProxy extends ReverseModelProxy {

    @Override
    public IObjectTransformer getObjectTransformer(String aField) {

        IObjectTransformer ot = super.getObjectTransformer(aField);

        if (ot == null) {
            if (aField.equals("picture")) {
                ot = Base64EncodeTransformer.getSharedInstance();
            } else if (aField.equals("address")) {
                // A new nested proxy and transformer are created on each lookup that misses,
                // unlike the shared Base64 instance used for picture.
                ot = new ReverseModelTransformer(new AddressReverseProxy());
            } else if (aField.equals("type")) {
                ot = new ReverseModelTransformer(new ReverseModelProxy());
            }

            if (ot != null) {
                this.setObjectTransformer(aField, ot);
            }
        }

        return ot;
    }
}
