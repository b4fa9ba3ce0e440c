/*
 * Decides whether a log level may pass by reading the current environment type from the shared
 * EnvironmentManager on each call. DEBUG messages pass only in a DEBUG environment, and every
 * other level passes in any environment except PRODUCTION. The message check ignores the text and
 * repeats the level check.
 */
package com.zaltarix.libraries.foundation.classes.loggers.filters;

import com.zaltarix.libraries.foundation.classes.environments.EnvironmentManager;
import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.interfaces.environments.EnvironmentType;
import com.zaltarix.libraries.foundation.interfaces.loggers.ILogFilter;
import com.zaltarix.libraries.foundation.interfaces.loggers.LogLevel;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;

public class LogEnvironmentFilter implements ILogFilter, ISingleton {

    /**
     * Looks up the instance that SingletonManager keeps for this class instead of constructing
     * one.
     */
    public static ILogFilter getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(LogEnvironmentFilter.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean allowsLevel(LogLevel aLevel) {
        EnvironmentManager environment = EnvironmentManager.getSharedInstance();
        // Example: in a PRODUCTION environment, both DEBUG and ERROR give false; in a DEBUG
        // environment, both give true.
        return aLevel == LogLevel.DEBUG ? environment.getType() == EnvironmentType.DEBUG : environment.getType() != EnvironmentType.PRODUCTION;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean allowsMessage(String aMessage, LogLevel aLevel) {
        // The message text is not inspected.
        return this.allowsLevel(aLevel);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {

    }

    @Override
    public String toString() {
        return "LogEnvironmentFilter []";
    }


}
