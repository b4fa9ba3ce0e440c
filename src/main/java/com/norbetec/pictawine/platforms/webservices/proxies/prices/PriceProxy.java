/*
 * Converts Price records and adds one rule: the "currency" field becomes a Currency through a
 * plain ModelProxy. It extends ModelProxy directly rather than CommonResultProxy.
 */
package com.norbetec.pictawine.platforms.webservices.proxies.prices;

import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.models.ModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.domains.classes.prices.Currency;
import com.norbetec.pictawine.domains.classes.prices.Price;

public class PriceProxy extends ModelProxy {

    public PriceProxy() {
        this(Price.class);
    }

    public PriceProxy(Class<?> modelClass) {
        super(modelClass);
    }

    @Override
    public IObjectTransformer getObjectTransformer(String aKey) {
        IObjectTransformer ot = super.getObjectTransformer(aKey);
        if (ot == null) {
            // Only "currency" is recognised; any other key the superclass does not map returns
            // null, and nothing is recorded.
            if (aKey.equals("currency")) {
                ot = new ModelTransformer(new ModelProxy(Currency.class));
            }
            if (ot != null) {
                this.setObjectTransformer(aKey, ot);
            }
        }
        return ot;
    }
}
