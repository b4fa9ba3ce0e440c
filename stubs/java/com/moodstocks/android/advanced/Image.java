/*
 * Stand-in for the Moodstocks SDK's advanced.Image (com.moodstocks.android.advanced), which is not
 * served. Written from the app's calls: it wraps the photo to search for, and is released after.
 */
package com.moodstocks.android.advanced;

import android.graphics.Bitmap;

import com.moodstocks.android.MoodstocksError;

/**
 * A photo to search for.
 */
public class Image {

    private Bitmap bitmap;

    /**
     * @throws IllegalArgumentException if bitmap is null or recycled
     */
    public Image(Bitmap bitmap) throws MoodstocksError {
        if (bitmap == null || bitmap.isRecycled()) {
            throw new IllegalArgumentException("A usable bitmap is required");
        }
        this.bitmap = bitmap;
    }

    Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * Drops the photo. The bitmap itself belongs to the caller and is not recycled.
     */
    public void release() {
        this.bitmap = null;
    }
}
