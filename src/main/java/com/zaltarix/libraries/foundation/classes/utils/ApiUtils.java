package com.zaltarix.libraries.foundation.classes.utils;

import android.os.Build;

/**
 * Checks of the Android API level the app runs on.
 */
public class ApiUtils {

    private ApiUtils() {

    }

    /**
     * True when the device runs the given API level or a later one.
     */
    public static boolean hasApi(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }
}
