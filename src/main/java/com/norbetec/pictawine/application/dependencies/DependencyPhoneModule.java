/*
 * Dependency module named PW_PHONE; its setUp registers nothing of its own.
 */
package com.norbetec.pictawine.application.dependencies;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyModule;

public class DependencyPhoneModule extends DependencyModule {
    @Override
    public String getName() {
        return "PW_PHONE";
    }

    @Override
    public void setUp() {

    }
}
