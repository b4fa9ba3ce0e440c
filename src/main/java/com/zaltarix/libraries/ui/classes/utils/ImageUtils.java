package com.zaltarix.libraries.ui.classes.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.CursorLoader;
import android.widget.ImageView;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * <p>
 * Helping class to handle image manipulation
 * </p>
 */
public class ImageUtils {

    /**
     * Restrict constructor
     */
    private ImageUtils() {
    }

    /**
     * Get the bitmap defined by the Uri
     *
     * @param context Context
     * @param uri     Uri
     * @return Bitmap
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri) {
        return getBitmapFromUri(context, uri, 1);
    }

    /**
     * Get the sampled bitmap defined by the Uri
     *
     * @param context Context
     * @param uri     Uri
     * @return Bitmap
     */
    public static Bitmap getBitmapFromUri(Context context, Uri uri, int inSampleSize) {
        // Any failure (unreadable Uri, decode error) is logged and yields null instead of
        // throwing, so callers must null-check the result.
        Bitmap bmp = null;
        InputStream input = null;
        try {
            input = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The decoder subsamples by this factor on each side, e.g. 4 turns a 4000x3000 image
            // into about 1000x750; values of 1 or less decode at full size.
            opts.inSampleSize = inSampleSize;
            bmp = BitmapFactory.decodeStream(input, null, opts);
            input.close();
        } catch (Exception e) {
            LogManager.e(e);
        } finally {
            StreamUtils.close(input);
        }
        return bmp;
    }

    /**
     * Get the bitmap defined by the Uri and oriented the current image with the right angle
     *
     * @param context          Context
     * @param uri              Uri
     * @param orientationAngle to rotate the Bitmap
     * @return Bitmap
     */
    public static Bitmap getOrientedBitmapFromUri(Context context, Uri uri, int orientationAngle) {
        return getOrientedBitmapFromUri(context, uri, orientationAngle, 1);
    }

    /**
     * Get the sampled bitmap defined by the Uri and oriented the current image with the right angle
     *
     * @param context          Context
     * @param uri              Uri
     * @param orientationAngle to rotate the Bitmap
     * @return Bitmap
     */
    public static Bitmap getOrientedBitmapFromUri(Context context, Uri uri, int orientationAngle, int inSampleSize) {
        int rotateAngle = ImageUtils.getImageRotation(context, uri);
        LogManager.d("last rotate = " + rotateAngle);
        // The net turn is the requested angle minus the angle stored in the file. With EXIF 90 and
        // a request of 0 the net is -90, so the bitmap is rotated 90 degrees clockwise.
        rotateAngle = ((orientationAngle) - rotateAngle);
        Bitmap tmpBitmap = getBitmapFromUri(context, uri, inSampleSize);
        if (rotateAngle != 0 && tmpBitmap != null) {
            Matrix matrix = new ImageView(context).getImageMatrix();
            matrix.postRotate(-rotateAngle);
            Bitmap rotatedBitmap = Bitmap.createBitmap(tmpBitmap, 0, 0, tmpBitmap.getWidth(), tmpBitmap.getHeight(), matrix, true);
            // The unrotated decode is released because only the rotated copy is returned.
            tmpBitmap.recycle();
            tmpBitmap = rotatedBitmap;
        }
        return tmpBitmap;
    }

    /**
     * Scale a bitmap with the support of aspect ratio
     *
     * @param bitmap           Bitmap
     * @param maxWidth         Max width
     * @param maxHeight        Max height
     * @param maintainedAspect Keep aspect ratio ?
     * @return Bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight, boolean maintainedAspect) {
        int scaledWidth = maxWidth;
        int scaledHeight = maxHeight;
        if (maintainedAspect) {
            int inWidth = bitmap.getWidth();
            int inHeight = bitmap.getHeight();
            // The side that is longer relative to the box is pinned to its maximum. For 400x200
            // with max 100x100, the ratio is 4, giving 100x50; 400x300 into 1280x720 gives 960x720.
            // An input of the box's own shape falls through to exactly maxWidth x maxHeight.
            if (inWidth * maxHeight > inHeight * maxWidth) {
                scaledWidth = maxWidth;
                float ratio = (float) inWidth / (float) maxWidth;
                scaledHeight = (int) ((float) inHeight / ratio);
            } else if (inHeight * maxWidth > inWidth * maxHeight) {
                scaledHeight = maxHeight;
                float ratio = (float) inHeight / (float) maxHeight;
                scaledWidth = (int) ((float) inWidth / ratio);
            }
        }

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth, scaledHeight, true);
        return scaledBitmap;
    }

    /**
     * Get image rotation
     *
     * @param context Context
     * @param uri     Uri of the image
     * @return Rotation in degrees
     */
    private static int getImageRotation(final Context context, final Uri uri) {
        String path = null;
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.Media.DATA};
            CursorLoader loop = new CursorLoader(context, uri, projection, null, null, null);
            cursor = loop.loadInBackground();
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            path = cursor.getString(column_index);
        } catch (Exception e) {
            // The path is resolved by the other methods below
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        // Three lookups are tried in order: the MediaStore DATA column, then FileUtils.getPath,
        // then the raw Uri string. A result of 0 counts as not found, so an upright image always
        // runs all three.
        int rotation = 0;
        //Try method one
        if (path != null) {
            rotation = getImageRotation(path);
        }
        //Try with method two
        if (rotation == 0) {
            final String fPath = FileUtils.getPath(context, uri);
            if (fPath != null) {
                rotation = getImageRotation(fPath);
            }
        }
        //try with method three
        if (rotation == 0) {
            rotation = getImageRotation(uri.toString());
        }
        return rotation;
    }

    /**
     * Get the rotation of a file
     *
     * @param imagePath Path of the image file
     * @return Rotation in degrees
     */
    public static int getImageRotation(String imagePath) {
        int rotation = 0;
        try {
            ExifInterface exif = new ExifInterface(imagePath);
            // A missing tag defaults to undefined, which maps to 0 degrees.
            int exifRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            rotation = exifOrientationToDegrees(exifRotation);
        } catch (IOException e) {
            // Only IOException is caught, and the method then returns 0, which the Uri overload
            // treats as a reason to try its next lookup.
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * Change orientation to degree
     *
     * @param exifOrientation Exif orientation value
     * @return Rotation in degrees
     */
    public static int exifOrientationToDegrees(int exifOrientation) {
        // Only the three pure rotations map to degrees. Mirrored, transposed and undefined
        // orientations all give 0.
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }
}
