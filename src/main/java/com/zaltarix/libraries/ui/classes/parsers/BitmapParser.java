/*
 * Decodes an input stream into a Bitmap. When both required dimensions are positive, it first
 * reads only the image bounds, asks ImageViewUtils for a sample size, rewinds, then decodes the
 * downsampled image. Otherwise it decodes at full size. Exceptions and out-of-memory errors during
 * decoding return null instead of propagating.
 */
package com.zaltarix.libraries.ui.classes.parsers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.interfaces.parsers.IParser;
import com.zaltarix.libraries.ui.classes.utils.ImageViewUtils;

import java.io.BufferedInputStream;
import java.io.InputStream;

public class BitmapParser implements IParser {

    private int requiredWidth;
    private int requiredHeigth;

    public BitmapParser() {

    }

    public BitmapParser(int aRequiredWidth, int aRequiredHeigth) {
        this.requiredWidth = aRequiredWidth;
        this.requiredHeigth = aRequiredHeigth;
    }

    @Override
    public Object parse(InputStream anInput) throws Exception {
        // Rewinds a mark-supporting stream before decoding. This reset runs outside the try, so
        // its failure propagates and skips the close in finally.
        if (anInput.markSupported()) {
            anInput.reset();
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (this.requiredWidth > 0
                    && this.requiredHeigth > 0) {
                // A BufferedInputStream with an unlimited mark lets the bounds pass and the real
                // decode read the same bytes, buffering the image data in memory.
                if (!anInput.markSupported()) {
                    anInput = new BufferedInputStream(anInput);
                    anInput.mark(Integer.MAX_VALUE);
                }
                // Fills only outWidth and outHeight, without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(anInput, null, options);
                options.inSampleSize = ImageViewUtils.calculateInSampleSize(options,
                        this.requiredWidth, this.requiredHeigth);
                options.inJustDecodeBounds = false;
                anInput.reset();
            }
            Bitmap bitmap = BitmapFactory.decodeStream(anInput, null, options);
            return bitmap;
        } catch (Exception anException) {
            LogManager.e(anException);
            return null;
        } catch (OutOfMemoryError ex) {
            return null;
        } finally {
            // Closes the possibly wrapped stream, which also closes the caller's stream.
            anInput.close();
        }
    }

    public int getRequiredWidth() {
        return requiredWidth;
    }

    public void setRequiredWidth(int aRequiredWidth) {
        this.requiredWidth = aRequiredWidth;
    }

    public int getRequiredHeigth() {
        return requiredHeigth;
    }

    public void setRequiredHeigth(int aRequiredHeigth) {
        this.requiredHeigth = aRequiredHeigth;
    }

}
