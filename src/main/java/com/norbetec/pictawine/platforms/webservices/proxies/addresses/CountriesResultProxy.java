/*
 * Describes how a CountriesResult is filled: the result key is bound to the setter name
 * setCountrys, and its value is converted by a ModelTransformer over a plain Country ModelProxy.
 * Lookups go to CommonResultProxy first, so code is resolved there before this class is asked
 * about result.
 */
package com.norbetec.pictawine.platforms.webservices.proxies.addresses;

import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.models.ModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.domains.classes.addresses.Country;
import com.norbetec.pictawine.domains.classes.results.CountriesResult;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;

public class CountriesResultProxy extends CommonResultProxy {

    public CountriesResultProxy() {
        this(CountriesResult.class);
    }

    public CountriesResultProxy(Class<?> modelClass) {
        super(modelClass);
        setSetter("result", "setCountrys");
    }

    @Override
    public IObjectTransformer getObjectTransformer(String aKey) {
        IObjectTransformer transformer = super.getObjectTransformer(aKey);
		// Any key other than result leaves transformer null, so nothing is registered and null is
		// returned.
		if (transformer == null) {
            if (aKey.equals("result")) {
                transformer = new ModelTransformer(new ModelProxy(Country.class));
            }
            if (transformer != null) {
                setObjectTransformer(aKey, transformer);
            }
		}
		return transformer;
    }
}
