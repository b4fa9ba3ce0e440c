/*
 * Stand-in for the Moodstocks SDK's MoodstocksError (com.moodstocks.android), which is not served.
 * Written from the app's calls: it is only thrown and caught.
 */
package com.moodstocks.android;

/**
 * An error of the scanner or of a search.
 */
public class MoodstocksError extends Exception {

    public MoodstocksError(String message) {
        super(message);
    }

    public MoodstocksError(String message, Throwable cause) {
        super(message, cause);
    }
}
