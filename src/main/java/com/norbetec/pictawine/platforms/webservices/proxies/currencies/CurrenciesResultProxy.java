/*
 * Fills a CurrenciesResult: the result key is bound to the setter name setCurrencies, and its
 * value is converted by a ModelTransformer over a plain ModelProxy for Currency. Lookup runs
 * through CommonResultProxy first, so code is resolved there. The result transformer is built only
 * when the upstream lookup finds none, and is then registered under result.
 */
package com.norbetec.pictawine.platforms.webservices.proxies.currencies;

import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.models.ModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.domains.classes.prices.Currency;
import com.norbetec.pictawine.domains.classes.results.CurrenciesResult;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;

public class CurrenciesResultProxy extends CommonResultProxy {

    public CurrenciesResultProxy() {
        this(CurrenciesResult.class);
    }

    public CurrenciesResultProxy(Class<?> modelClass) {
        super(modelClass);
        setSetter("result", "setCurrencies");
    }

    @Override
    public IObjectTransformer getObjectTransformer(String aKey) {
        IObjectTransformer transformer = super.getObjectTransformer(aKey);
		if (transformer == null) {
            if (aKey.equals("result")) {
                transformer = new ModelTransformer(new ModelProxy(Currency.class));
            }
            if (transformer != null) {
                setObjectTransformer(aKey, transformer);
            }
		}
		return transformer;
    }
}
