/*
 * Stand-in for GPUImage's GPUImage (jp.co.cyberagent.android.gpuimage). The served library renders
 * through OpenGL ES, which the Robolectric host does not have. Written from the app's calls: it
 * applies a tone curve filter to a bitmap on the CPU.
 */
package jp.co.cyberagent.android.gpuimage;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Applies a filter to bitmaps.
 */
public class GPUImage {

    private GPUImageToneCurveFilter filter;

    /**
     * @param context not needed on the CPU
     */
    public GPUImage(Context context) {
    }

    public void setFilter(GPUImageToneCurveFilter filter) {
        this.filter = filter;
    }

    /**
     * A new mutable bitmap holding the filtered pixels; the source bitmap is left as is. Without a
     * filter the copy is unchanged.
     */
    public Bitmap getBitmapWithFilterApplied(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        if (this.filter != null) {
            this.filter.apply(pixels);
        }

        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }
}
