/*
 * Chooses, key by key, how incoming venue data is converted while a Venue model (or the class
 * passed to the constructor) is filled in. The superclass is asked first. For keys it leaves
 * unhandled, the four picture-style keys use the shared URL transformer, address is nested through
 * an AddressProxy, and type goes through a generic ModelProxy for VenueType. A transformer chosen
 * here is stored on this proxy under its key, and any other key yields null.
 */
package com.norbetec.pictawine.platforms.webservices.proxies.venues;

import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.models.ModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.zaltarix.libraries.network.classes.transformers.URLTransformer;
import com.norbetec.pictawine.domains.classes.venues.Venue;
import com.norbetec.pictawine.domains.classes.venues.VenueType;
import com.norbetec.pictawine.platforms.webservices.proxies.addresses.AddressProxy;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;

public class VenueProxy extends CommonResultProxy {

    public VenueProxy() {
        this(Venue.class);
    }

    public VenueProxy(Class<?> modelClass) {
        super(modelClass);
    }

    @Override
    public IObjectTransformer getObjectTransformer(String aKey) {
        // The superclass lookup comes first, so only keys it returns null for reach the matching
        // below; on that path aKey must not be null, because equals is called on it.
        IObjectTransformer ot = super.getObjectTransformer(aKey);

        if (ot == null) {
            if (aKey.equals("picture")) {
                ot = URLTransformer.getSharedInstance();
            } else if (aKey.equals("cover")) {
                ot = URLTransformer.getSharedInstance();
            } else if (aKey.equals("round_picture")) {
                ot = URLTransformer.getSharedInstance();
            } else if (aKey.equals("location_picture")) {
                ot = URLTransformer.getSharedInstance();
            } else if (aKey.equals("address")) {
                ot = new ModelTransformer(new AddressProxy());
            } else if (aKey.equals("type")) {
                ot = new ModelTransformer(new ModelProxy(VenueType.class));
            }

            // Only a real match is stored; an unknown key leaves nothing registered and returns
            // null to the caller.
            if (ot != null) {
                this.setObjectTransformer(aKey, ot);
            }
        }

        return ot;
    }
}
