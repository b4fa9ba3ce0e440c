/*
 * Name under which SerializedDependencyModule registers itself.
 */
package com.norbetec.pictawine.platforms.serialized.interfaces;

public interface SerializedConst {

    String DEPENDENCY_MODULE_NAME = "PWSerialized";
}
