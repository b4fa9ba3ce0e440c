/*
 * Picks transformers for the fields of post search criteria. "color" gets the shared wine color
 * ordinal transformer, "minPrice" and "maxPrice" get transformers backed by PriceReverseProxy,
 * "venues" and "users" get identifiable proxies, and "coordinateSearch" and "tags" get plain
 * proxies. A transformer from the superclass is used when present. Otherwise one is built on the
 * first request and registered with setObjectTransformer.
 */
package com.norbetec.pictawine.platforms.webservices.reverseproxies.posts;

import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.models.ReverseModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.platforms.webservices.classes.transformers.WineColorOrdinalTransformer;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.prices.PriceReverseProxy;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.users.UserIdentifiableReverseProxy;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.venues.VenueIdentifiableReverseProxy;

public class PostsCriteriaReverseProxy extends ReverseModelProxy {

    @Override
    public IObjectTransformer getObjectTransformer(String aField) {
        IObjectTransformer ot = super.getObjectTransformer(aField);
        if (ot == null) {
            if (aField.equals("color")) {
                ot = WineColorOrdinalTransformer.getSharedInstance();
            }
            else if (aField.equals("coordinateSearch")) {
                ot = new ReverseModelTransformer(new ReverseModelProxy());
            }
            else if (aField.equals("tags")) {
                ot = new ReverseModelTransformer(new ReverseModelProxy());
            }
            else if (aField.equals("maxPrice")) {
                ot = new ReverseModelTransformer(new PriceReverseProxy());
            }
            else if (aField.equals("minPrice")) {
                ot = new ReverseModelTransformer(new PriceReverseProxy());
            }
            else if (aField.equals("venues")) {
                ot = new ReverseModelTransformer(new VenueIdentifiableReverseProxy());
            }
            else if (aField.equals("users")) {
                ot = new ReverseModelTransformer(new UserIdentifiableReverseProxy());
            }
            // Unmatched names leave ot null and are not registered.
            if (ot != null) {
                this.setObjectTransformer(aField, ot);
            }
        }
        return ot;
    }
}
