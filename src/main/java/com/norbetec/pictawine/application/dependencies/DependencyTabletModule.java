/*
 * Dependency module named PW_TABLET; its setUp registers nothing of its own.
 */
package com.norbetec.pictawine.application.dependencies;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyModule;

public class DependencyTabletModule extends DependencyModule {
    @Override
    public String getName() {
        return "PW_TABLET";
    }

    @Override
    public void setUp() {

    }
}
