/*
 * Stand-in for the Google Analytics (Play services) class of the same name: hits are logged and
 * kept in memory, not sent. Members are those the app calls; written from its callers.
 */
package com.google.android.gms.analytics;

/**
 * Receives the messages of GoogleAnalytics (set with GoogleAnalytics.setLogger).
 */
public interface Logger {

    void verbose(String message);

    void info(String message);

    void warn(String message);

    void error(String message);

    void error(Exception exception);

    void setLogLevel(int level);

    int getLogLevel();
}
