/*
 * Choices for HttpCacheInfo's type; a new HttpCacheInfo starts as LIGHT.
 */
package com.zaltarix.libraries.network.classes.caches;

public enum HttpCacheInfoType {
    LIGHT,
    HEAVY
}
