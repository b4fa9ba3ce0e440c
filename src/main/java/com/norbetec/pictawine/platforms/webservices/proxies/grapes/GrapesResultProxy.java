/*
 * Fills a GrapesResult: the result key is bound to the setter name setGrapes and is converted by a
 * ModelTransformer over a plain Grape ModelProxy. CommonResultProxy resolves code and registered
 * keys first, and any other key it cannot resolve returns null here with nothing registered.
 */
package com.norbetec.pictawine.platforms.webservices.proxies.grapes;

import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.models.ModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.domains.classes.grapes.Grape;
import com.norbetec.pictawine.domains.classes.results.GrapesResult;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;

public class GrapesResultProxy extends CommonResultProxy {

    public GrapesResultProxy() {
        this(GrapesResult.class);
    }

    /**
     * A model class passed here still gets result bound to setGrapes.
     */
    public GrapesResultProxy(Class<?> modelClass) {
        super(modelClass);
        setSetter("result", "setGrapes");
    }

    @Override
    public IObjectTransformer getObjectTransformer(String aKey) {
        IObjectTransformer transformer = super.getObjectTransformer(aKey);
		if (transformer == null) {
            if (aKey.equals("result")) {
                transformer = new ModelTransformer(new ModelProxy(Grape.class));
            }
            if (transformer != null) {
                setObjectTransformer(aKey, transformer);
            }
		}
		return transformer;
    }
}
