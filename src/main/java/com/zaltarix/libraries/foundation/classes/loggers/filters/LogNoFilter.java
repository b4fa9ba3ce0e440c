/*
 * Filter that lets every level and message through, looked up from SingletonManager. A Logger
 * given this filter behaves like one with a null filter: each non-null formatted message reaches
 * the writer.
 */
package com.zaltarix.libraries.foundation.classes.loggers.filters;

import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.interfaces.loggers.ILogFilter;
import com.zaltarix.libraries.foundation.interfaces.loggers.LogLevel;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;

public class LogNoFilter implements ILogFilter, ISingleton {

    public static ILogFilter getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(LogNoFilter.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean allowsLevel(LogLevel aLevel) {
        // No level is rejected, whatever its value.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean allowsMessage(String message, LogLevel aLevel) {
        // Delegates to allowsLevel, so the result is true whatever the text or level.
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
        return "LogNoFilter []";
    }
}
