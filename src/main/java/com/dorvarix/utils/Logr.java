package com.dorvarix.utils;

import android.util.Log;

import com.dorvarix.sevices.S4MAnalyticConstants;

/**
 * S4M logger, a thin wrapper around android.util.Log with the "S4M" tag.
 *
 * Verbose, debug and info messages are written only in debug mode; warnings and errors always.
 */
public class Logr {

    private static volatile boolean debug = false;

    /**
     * @param enableDebugMode
     *            true to write verbose, debug and info messages too
     */
    public static void initLogr(boolean enableDebugMode) {
        debug = enableDebugMode;
    }

    public static void v(String msg) {
        if (debug) {
            Log.v(S4MAnalyticConstants.S4M_HEADER, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(S4MAnalyticConstants.S4M_HEADER, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (debug) {
            Log.i(S4MAnalyticConstants.S4M_HEADER, String.valueOf(msg));
        }
    }

    public static void w(String msg) {
        Log.w(S4MAnalyticConstants.S4M_HEADER, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(S4MAnalyticConstants.S4M_HEADER, String.valueOf(msg));
    }

}
