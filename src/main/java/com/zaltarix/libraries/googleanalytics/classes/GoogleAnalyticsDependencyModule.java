/*
 * Registers a provider that answers requests for ITrackingService with the shared GATracker from
 * SingletonManager, so callers depend on the interface rather than the concrete tracker.
 */
package com.zaltarix.libraries.googleanalytics.classes;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyModule;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.interfaces.dependencies.IDependencyProvider;
import com.zaltarix.libraries.googleanalytics.classes.tracker.GATracker;
import com.zaltarix.libraries.ui.interfaces.trackings.ITrackingService;

import java.util.Map;

public class GoogleAnalyticsDependencyModule extends DependencyModule {

    @Override
    public void setUp() {
        try {
            this.register(new IDependencyProvider() {
                @Override
                public Object provide(Map<String, Object> map) {
                    // The map argument is ignored, and every resolution returns the same shared
                    // instance.
                    return GATracker.getSharedInstance();
                }
            }, ITrackingService.class);
        } catch (Exception e) {
            // A failure to register is only logged, and setUp returns without rethrowing.
            LogManager.e(e);
        }
    }
}
