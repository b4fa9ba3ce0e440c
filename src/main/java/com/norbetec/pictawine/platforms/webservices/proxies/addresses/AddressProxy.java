/*
 * Resolves value transformers for an Address model by key. Each lookup first asks the inherited
 * ModelProxy resolution, and only when that yields null do the keys country, province and
 * coordinate get a ModelTransformer wrapping a plain ModelProxy for Country, Province or
 * Coordinate. A newly built transformer is registered under its key with setObjectTransformer, and
 * any other key returns null without registering anything.
 */
package com.norbetec.pictawine.platforms.webservices.proxies.addresses;

import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.models.ModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.domains.classes.addresses.Address;
import com.norbetec.pictawine.domains.classes.addresses.Country;
import com.norbetec.pictawine.domains.classes.addresses.Province;
import com.norbetec.pictawine.domains.classes.coordinates.Coordinate;

public class AddressProxy extends ModelProxy {

    public AddressProxy() {
        this(Address.class);
    }

    /**
     * The class argument lets a caller apply these nested-key rules to a model class other than
     * Address. Unlike the result proxies, this class extends ModelProxy directly, so code gets no
     * special handling here.
     */
    public AddressProxy(Class<?> modelClass) {
        super(modelClass);
    }

    @Override
    public IObjectTransformer getObjectTransformer(String aKey) {
        IObjectTransformer transformer = super.getObjectTransformer(aKey);
		// If super does not resolve a null aKey, the equals calls below throw
		// NullPointerException.
		if (transformer == null) {
            if (aKey.equals("country")) {
                transformer = new ModelTransformer(new ModelProxy(Country.class));
            } else if (aKey.equals("province")) {
                transformer = new ModelTransformer(new ModelProxy(Province.class));
            } else if (aKey.equals("coordinate")) {
                transformer = new ModelTransformer(new ModelProxy(Coordinate.class));
            }
            if (transformer != null) {
                setObjectTransformer(aKey, transformer);
            }
		}
		return transformer;
    }
}
