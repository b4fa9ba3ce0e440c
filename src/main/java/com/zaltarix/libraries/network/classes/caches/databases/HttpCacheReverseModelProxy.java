/*
 * Counterpart of HttpCacheModelProxy for the repository's ReverseMappingModelFactory. It registers
 * model property names instead of column names, both through one BridgedProperty named info.
 */
package com.zaltarix.libraries.network.classes.caches.databases;

import com.zaltarix.libraries.foundation.classes.models.BridgedProperty;
import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;

public class HttpCacheReverseModelProxy extends ReverseModelProxy {

    public HttpCacheReverseModelProxy() {
        BridgedProperty bridgedProperty = new BridgedProperty("info");
        this.setBridgedProperty("cacheLimitDate", bridgedProperty);
        this.setBridgedProperty("secure", bridgedProperty);
    }

}
