/*
 * Gives the "state" field of favorite data the shared FavoriteStateOrdinalTransformer when the
 * superclass has none for it, and registers it with setObjectTransformer. Any other field gets
 * whatever the superclass returns, which may be null.
 */
package com.norbetec.pictawine.platforms.webservices.reverseproxies.favorites;

import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.platforms.webservices.classes.transformers.FavoriteStateOrdinalTransformer;

public class FavoriteDataReverseProxy extends ReverseModelProxy {

    @Override
    public IObjectTransformer getObjectTransformer(String aField) {
        IObjectTransformer ot = super.getObjectTransformer(aField);
        if (ot == null) {
            if (aField.equals("state")) {
                ot = FavoriteStateOrdinalTransformer.getSharedInstance();
            }
            // The null check keeps unmatched names from being registered.
            if (ot != null) {
                this.setObjectTransformer(aField, ot);
            }
        }
        return ot;
    }
}
