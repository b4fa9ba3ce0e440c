/*
 * Registers seven venue fields as ignored when constructed: picture, cover, locationPicture,
 * address, type, roundPicture and name. It supplies no transformers of its own.
 */
package com.norbetec.pictawine.platforms.webservices.reverseproxies.venues;

import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;

public class VenueIdentifiableReverseProxy extends ReverseModelProxy {

    public VenueIdentifiableReverseProxy() {

        this.setIgnoredField("picture");
        this.setIgnoredField("cover");
        this.setIgnoredField("locationPicture");
        this.setIgnoredField("address");
        this.setIgnoredField("type");
        this.setIgnoredField("roundPicture");
        this.setIgnoredField("name");
    }
}
