package com.zaltarix.libraries.foundation.classes.utils;

import android.content.Context;
import android.util.TypedValue;

/**
 * Conversions between density-independent pixels and screen pixels.
 */
public class DimensionUtils {

    private DimensionUtils() {

    }

    /**
     * Converts dp to whole pixels with the display metrics of the context, rounding to the nearest
     * pixel. 10dp gives 30px on a 3x screen.
     */
    public static int convertDpToPxSize(Context context, float dp) {
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        return Math.round(px);
    }
}
