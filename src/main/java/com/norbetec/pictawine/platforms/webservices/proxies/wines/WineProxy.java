/*
 * Chooses, key by key, how incoming wine data is converted while a Wine model (or the class passed
 * in) is filled in. The superclass is asked first. For keys it leaves unhandled, picture-style
 * keys become URLs, and nested objects (grapes, address, price, avg_price, owner) get model
 * transformers. colors goes through a wine-colour ordinal transformer and rate through the shared
 * integer transformer. The chosen transformer is stored on this proxy under its key, and unknown
 * keys yield null.
 */
package com.norbetec.pictawine.platforms.webservices.proxies.wines;

import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.models.ModelTransformer;
import com.zaltarix.libraries.foundation.classes.transformers.numbers.IntegerTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.zaltarix.libraries.network.classes.transformers.URLTransformer;
import com.norbetec.pictawine.domains.classes.grapes.Grape;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.classes.wines.Wine;
import com.norbetec.pictawine.platforms.webservices.classes.transformers.WineColorOrdinalTransformer;
import com.norbetec.pictawine.platforms.webservices.proxies.addresses.AddressProxy;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;
import com.norbetec.pictawine.platforms.webservices.proxies.prices.PriceProxy;

public class WineProxy extends CommonResultProxy {

    public WineProxy() {
        this(Wine.class);
    }

    public WineProxy(Class<?> modelClass) {
        super(modelClass);
    }

    @Override
    public IObjectTransformer getObjectTransformer(String aKey) {
        IObjectTransformer ot = super.getObjectTransformer(aKey);

        // The else-if chain is checked in order and the first equal key wins; aKey must be
        // non-null here, because equals is called on it.
        if (ot == null) {
            if (aKey.equals("picture")) {
                ot = URLTransformer.getSharedInstance();
            } else if (aKey.equals("cover")) {
                ot = URLTransformer.getSharedInstance();
            } else if (aKey.equals("round_picture")) {
                ot = URLTransformer.getSharedInstance();
            } else if (aKey.equals("picture")) {
                ot = URLTransformer.getSharedInstance();
            } else if (aKey.equals("grapes")) {
                // grapes and owner use a generic ModelProxy for their class, so they get no
                // per-key overrides of their own, unlike address and the two price keys, which use
                // dedicated proxies.
                ot = new ModelTransformer(new ModelProxy(Grape.class));
            } else if (aKey.equals("address")) {
                ot = new ModelTransformer(new AddressProxy());
            } else if (aKey.equals("price")) {
                // price and avg_price each build their own PriceProxy-based transformer, so the
                // two keys hold separate instances once registered.
                ot = new ModelTransformer(new PriceProxy());
            } else if (aKey.equals("avg_price")) {
                ot = new ModelTransformer(new PriceProxy());
            } else if (aKey.equals("colors")) {
                // A new WineColorOrdinalTransformer is created for colors rather than a shared
                // instance.
                ot = new WineColorOrdinalTransformer();
            } else if (aKey.equals("owner")) {
                ot = new ModelTransformer(new ModelProxy(User.class));
            } else if (aKey.equals("rate")) {
                // rate is read through the shared IntegerTransformer instance.
                ot = IntegerTransformer.getSharedInstance();
            }

            // Only a matched key is registered, so a later unknown key still returns null.
            if (ot != null) {
                this.setObjectTransformer(aKey, ot);
            }
        }

        return ot;
    }
}
