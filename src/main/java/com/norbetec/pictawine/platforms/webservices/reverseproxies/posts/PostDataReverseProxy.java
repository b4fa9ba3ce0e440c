/*
 * Chooses the transformer for each field of post data. "color" gets the shared wine color ordinal
 * transformer, "picture" the shared Base64 encoding transformer, and "date" a day/month/year
 * DateTransformer. The related models ("wine", "venue", "coordinate", "details", "price",
 * "taggedUsers") get nested ReverseModelTransformers. The superclass result takes precedence. A
 * transformer built here is registered with setObjectTransformer before it is returned, and names
 * without a branch yield null.
 */
package com.norbetec.pictawine.platforms.webservices.reverseproxies.posts;

import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.ciphers.Base64EncodeTransformer;
import com.zaltarix.libraries.foundation.classes.transformers.dates.DateTransformer;
import com.zaltarix.libraries.foundation.classes.transformers.models.ReverseModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.platforms.webservices.classes.transformers.WineColorOrdinalTransformer;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.comments.CommentDataReverseProxy;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.prices.PriceReverseProxy;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.users.UserIdentifiableReverseProxy;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.venues.VenueIdentifiableReverseProxy;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.wines.WineIdentifiableReverseProxy;

public class PostDataReverseProxy extends ReverseModelProxy {

    @Override
    public IObjectTransformer getObjectTransformer(String aField) {
        IObjectTransformer ot = super.getObjectTransformer(aField);
        if (ot == null) {
            if (aField.equals("color")) {
                ot = WineColorOrdinalTransformer.getSharedInstance();
            }
            else if (aField.equals("date")) {
                ot = new DateTransformer("dd/MM/yyyy");
            }
            else if (aField.equals("picture")) {
                ot = Base64EncodeTransformer.getSharedInstance();
            }
            else if (aField.equals("wine")) {
                ot = new ReverseModelTransformer(new WineIdentifiableReverseProxy());
            }
            else if (aField.equals("venue")) {
                ot = new ReverseModelTransformer(new VenueIdentifiableReverseProxy());
            }
            else if (aField.equals("coordinate")) {
                ot = new ReverseModelTransformer(new ReverseModelProxy());
            }
            else if (aField.equals("details")) {
                ot = new ReverseModelTransformer(new CommentDataReverseProxy());
            }
            else if (aField.equals("price")) {
                ot = new ReverseModelTransformer(new PriceReverseProxy());
            }
            else if (aField.equals("taggedUsers")) {
                ot = new ReverseModelTransformer(new UserIdentifiableReverseProxy());
            }
            if (ot != null) {
                this.setObjectTransformer(aField, ot);
            }
        }
        return ot;
    }
}
