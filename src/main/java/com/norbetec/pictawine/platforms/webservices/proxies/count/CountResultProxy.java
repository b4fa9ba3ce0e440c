/*
 * Binds a CountResult to CommonResultProxy's key rules and adds no transformers or setters beyond
 * the inherited ones.
 */
package com.norbetec.pictawine.platforms.webservices.proxies.count;

import com.norbetec.pictawine.domains.classes.results.CountResult;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;

public class CountResultProxy extends CommonResultProxy {

    public CountResultProxy() {
        this(CountResult.class);
    }

    public CountResultProxy(Class<?> modelClass) {
        super(modelClass);
    }
}
