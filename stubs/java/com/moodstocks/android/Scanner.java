/*
 * Stand-in for the Moodstocks SDK's Scanner (com.moodstocks.android), which is not served.
 * Written from the app's calls: a single scanner that is opened with a database path and the API
 * key and secret, then closed and destroyed. Nothing is stored on the device; searches go online
 * through advanced.ApiSearcher.
 */
package com.moodstocks.android;

import android.content.Context;

import java.io.File;

/**
 * The shared scanner. Nothing is kept on the device and the stand-in service asks for no
 * credentials, so open keeps neither the database path nor the key and secret.
 */
public class Scanner {

    private static Scanner instance;

    private Scanner() {
    }

    /**
     * Every device can search online.
     */
    public static boolean isCompatible() {
        return true;
    }

    /**
     * The shared scanner, made on first use and again after destroy.
     */
    public static synchronized Scanner get() throws MoodstocksError {
        if (instance == null) {
            instance = new Scanner();
        }
        return instance;
    }

    /**
     * The path of a file named name in the app's files directory.
     */
    public static String pathFromFilesDir(Context context, String name) {
        return new File(context.getFilesDir(), name).getPath();
    }

    public void open(String path, String key, String secret) throws MoodstocksError {
    }

    /**
     * Nothing is held open, so there is nothing to release.
     */
    public void close() throws MoodstocksError {
    }

    /**
     * Drops the shared scanner; the next get makes a new one.
     */
    public void destroy() throws MoodstocksError {
        synchronized (Scanner.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
