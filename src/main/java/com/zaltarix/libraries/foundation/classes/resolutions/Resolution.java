package com.zaltarix.libraries.foundation.classes.resolutions;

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
        if (density <= 120) {
            return "ldpi";
        } else if (density <= 160) {
            return "mdpi";
        } else if (density <= 240) {
            return "hdpi";
        } else if (density <= 320) {
            return "xhdpi";
        } else if (density <= 480) {
            return "xxhdpi";
        }
        return "xxxhdpi";
    }
}
