/*
 * Adapts the Google Analytics Logger interface to LogManager, passing errors, info and warnings
 * straight through and emitting verbose messages only when the stored level is 0.
 */
package com.zaltarix.libraries.googleanalytics.classes.tracker;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.google.android.gms.analytics.Logger;

public class GALogger implements Logger {

    /**
     * Java initialises this to 0, so verbose output is enabled until setLogLevel changes it.
     */
    private int logLevel;

    @Override
    public void error(String s) {
        LogManager.e(s);
    }

    @Override
    public void error(Exception e) {
        LogManager.e(e);
    }

    @Override
    public void info(String s) {
        LogManager.i(s);
    }

    @Override
    public void verbose(String s) {
        // 0 is the verbose log level
        if (this.getLogLevel() == 0) {
            // Verbose text is written at debug level.
            LogManager.d(s);
        }
    }

    @Override
    public void warn(String s) {
        LogManager.w(s);
    }

    @Override
    public void setLogLevel(int i) {
        this.logLevel = i;
    }

    @Override
    public int getLogLevel() {
        return this.logLevel;
    }
}
