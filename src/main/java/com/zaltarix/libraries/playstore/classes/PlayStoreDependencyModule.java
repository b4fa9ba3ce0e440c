/*
 * Dependency module named "PlayStore" that registers MapFragment as the implementation of
 * IPlatformMapFragment; an exception during registration is logged and swallowed, which leaves the
 * interface unbound.
 */
package com.zaltarix.libraries.playstore.classes;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyModule;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.maps.interfaces.IPlatformMapFragment;
import com.zaltarix.libraries.playstore.classes.maps.MapFragment;

public class PlayStoreDependencyModule extends DependencyModule {

    @Override
    public String getName() {
        return "PlayStore";
    }

    @Override
    public void setUp() {
        try {
            this.register(MapFragment.class, IPlatformMapFragment.class);
        } catch (Exception e) {
            LogManager.e(e);
        }
    }
}
