/*
 * Base key resolution for result models: when the inherited ModelProxy lookup returns null, the
 * code key is mapped to the ResultCodeOrdinalTransformer from getSharedInstance and registered.
 * Subclasses call this method first, so code is resolved here before their own keys are checked.
 */
package com.norbetec.pictawine.platforms.webservices.proxies.common;

import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.platforms.webservices.classes.transformers.ResultCodeOrdinalTransformer;

public class CommonResultProxy extends ModelProxy {

    public CommonResultProxy() {
        this(CommonResult.class);
    }

    public CommonResultProxy(Class<?> modelClass) {
        super(modelClass);
    }

	@Override
	public IObjectTransformer getObjectTransformer(String aKey) {
        IObjectTransformer transformer = super.getObjectTransformer(aKey);
        if (transformer == null) {
            if (aKey.equals("code")) {
                // Taken from getSharedInstance rather than constructed, unlike the other
                // transformers these proxies build.
                transformer = ResultCodeOrdinalTransformer.getSharedInstance();
            }
            if (transformer != null) {
                setObjectTransformer(aKey, transformer);
            }
        }
        return transformer;
	}
}
