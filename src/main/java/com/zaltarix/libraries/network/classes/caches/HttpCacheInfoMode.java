/*
 * Choices for HttpCacheInfo's mode; a new HttpCacheInfo starts as ALWAYS.
 */
package com.zaltarix.libraries.network.classes.caches;

public enum HttpCacheInfoMode {
    ALWAYS,
    NO_CONNECTION
}
