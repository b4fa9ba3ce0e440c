/*
 * Maps HttpCache objects to table rows. The cache_limit_date and secure columns share one
 * BridgedProperty named info, matching the values kept in HttpCache's HttpCacheInfo. The Class
 * parameter lets subclasses of HttpCache reuse this mapping.
 */
package com.zaltarix.libraries.network.classes.caches.databases;

import com.zaltarix.libraries.foundation.classes.models.BridgedProperty;
import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.network.classes.caches.HttpCache;

public class HttpCacheModelProxy extends ModelProxy {

    public HttpCacheModelProxy() {
        this(HttpCache.class);
    }

    public HttpCacheModelProxy(Class<? extends HttpCache> type) {
        super(type);
        BridgedProperty bridgedProperty = new BridgedProperty("info");
        this.setBridgedProperty(HttpCacheTableSchema.CACHE_LIMIT_DATE, bridgedProperty);
        this.setBridgedProperty(HttpCacheTableSchema.SECURE, bridgedProperty);
    }

}
