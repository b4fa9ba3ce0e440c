/*
 * Pairs the socialIds field with the socials_ids key and converts the type field with the shared
 * SocialTypeOrdinalTransformer, after first trying the base ReverseModelProxy lookup.
 */
package com.norbetec.pictawine.platforms.webservices.reverseproxies.users;

import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.platforms.webservices.classes.transformers.SocialTypeOrdinalTransformer;

public class SocialUserIdentifiableDataReverseProxy extends ReverseModelProxy {

    public SocialUserIdentifiableDataReverseProxy() {

        this.setKey("socialIds", "socials_ids");
    }

    @Override
    public IObjectTransformer getObjectTransformer(String aField) {

        IObjectTransformer ot = super.getObjectTransformer(aField);

        if (ot == null) {
            if (aField.equals("type")) {
                // The shared instance is reused rather than created, so every proxy of this class
                // registers the same transformer object for type.
                ot = SocialTypeOrdinalTransformer.getSharedInstance();
            }

            if (ot != null) {
                this.setObjectTransformer(aField, ot);
            }
        }

        return ot;
    }
}
