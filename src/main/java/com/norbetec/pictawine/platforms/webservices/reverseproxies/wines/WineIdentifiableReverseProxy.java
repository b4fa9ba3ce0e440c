/*
 * Limits wine mapping to identifying data by marking media, color, grape, country, price and
 * address fields as ignored at construction.
 */
package com.norbetec.pictawine.platforms.webservices.reverseproxies.wines;

import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;

/**
 * Wine reverse proxy that display only wine identifiable
 */
public class WineIdentifiableReverseProxy extends ReverseModelProxy {

    public WineIdentifiableReverseProxy() {
        super();
        // This extends ReverseModelProxy directly, so the wine-specific transformers never apply
        // to these fields.
        this.setIgnoredField("picture");
        this.setIgnoredField("cover");
        this.setIgnoredField("color");
        this.setIgnoredField("grapes");
        this.setIgnoredField("country");
        this.setIgnoredField("roundPicture");
        this.setIgnoredField("price");
        this.setIgnoredField("avgPrice");
        this.setIgnoredField("address");
    }
}
