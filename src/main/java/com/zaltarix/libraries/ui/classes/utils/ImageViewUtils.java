package com.zaltarix.libraries.ui.classes.utils;

import android.graphics.BitmapFactory;

/**
 * <p>
 * Helping class to size bitmaps for image views
 * </p>
 */
public class ImageViewUtils {

    /**
     * Restrict constructor
     */
    private ImageViewUtils() {
    }

    /**
     * Largest power of two that keeps both sides of the decoded image at least the requested size,
     * from the bounds read with inJustDecodeBounds. For example, 4000x3000 for a 1000x700 view
     * gives 4. A requested size of 0 or less (a view not measured yet) gives 1.
     *
     * @param options   options holding outWidth and outHeight
     * @param reqWidth  requested width in px
     * @param reqHeight requested height in px
     * @return the sample size to set in inSampleSize
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (reqWidth > 0 && reqHeight > 0 && (height > reqHeight || width > reqWidth)) {
            final int halfHeight = height / 2;
            final int halfWidth = width / 2;
            while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
