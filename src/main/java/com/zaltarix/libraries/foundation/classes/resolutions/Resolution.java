package com.zaltarix.libraries.foundation.classes.resolutions;

import android.util.DisplayMetrics;

/**
 * The Class Resolution.
 */
public class Resolution {

    /**
     * Gets the density folder suffix according to the given density.
     *
     * @param density
     *            The density.
     * @return the suffix of the folder used.
     */
    public static String getDensityClassification(float density) {
        // Each bound is inclusive, so 160 gives "mdpi" and 161 gives "hdpi". Anything above 480
        // gives "xxxhdpi", and so does NaN, because every comparison with it is false.
        if (density <= DisplayMetrics.DENSITY_LOW) {
            return "ldpi";
        } else if (density <= DisplayMetrics.DENSITY_MEDIUM) {
            return "mdpi";
        } else if (density <= DisplayMetrics.DENSITY_HIGH) {
            return "hdpi";
        } else if (density <= DisplayMetrics.DENSITY_XHIGH) {
            return "xhdpi";
        } else if (density <= DisplayMetrics.DENSITY_XXHIGH) {
            return "xxhdpi";
        }
        return "xxxhdpi";
    }
}
