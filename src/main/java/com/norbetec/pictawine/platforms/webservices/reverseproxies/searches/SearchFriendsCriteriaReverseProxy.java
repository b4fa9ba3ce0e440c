/*
 * Gives the "sort" field of friend search criteria the shared SortFriendsOrdinalTransformer when
 * the superclass has no transformer for it, and registers it with setObjectTransformer. Any other
 * field gets the superclass result, possibly null.
 */
package com.norbetec.pictawine.platforms.webservices.reverseproxies.searches;

import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.platforms.webservices.classes.transformers.SortFriendsOrdinalTransformer;

public class SearchFriendsCriteriaReverseProxy extends ReverseModelProxy {

    @Override
    public IObjectTransformer getObjectTransformer(String aField) {
        IObjectTransformer ot = super.getObjectTransformer(aField);
        if (ot == null) {
            // The name must match exactly, and a null aField throws NullPointerException.
            if (aField.equals("sort")) {
                ot = SortFriendsOrdinalTransformer.getSharedInstance();
            }
            if (ot != null) {
                this.setObjectTransformer(aField, ot);
            }
        }
        return ot;
    }
}
