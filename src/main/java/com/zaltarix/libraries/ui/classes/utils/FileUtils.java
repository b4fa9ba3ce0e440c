package com.zaltarix.libraries.ui.classes.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.utils.ApiUtils;

import java.io.File;

/**
 * <p>
 * Helping class to find the file behind a picked image Uri.
 * </p>
 */
public class FileUtils {

    private static final String MEDIA_DOCUMENTS_AUTHORITY = "com.android.providers.media.documents";

    private static final String EXTERNAL_STORAGE_DOCUMENTS_AUTHORITY = "com.android.externalstorage.documents";

    /**
     * Restrict constructor
     */
    private FileUtils() {
    }

    /**
     * Get the file path of a "file" Uri, of a "content" Uri with a MediaStore DATA column, or of
     * a document Uri from the media or primary external storage providers
     *
     * @param context Context
     * @param uri     Uri of the file
     * @return the path, or null when the Uri names no local file
     */
    @SuppressLint("NewApi")
    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Document Uris exist from API 19; their id is "type:value", e.g. "image:42" or
        // "primary:DCIM/photo.jpg".
        if (ApiUtils.hasApi(19) && DocumentsContract.isDocumentUri(context, uri)) {
            String[] split = DocumentsContract.getDocumentId(uri).split(":", 2);
            if (split.length == 2) {
                if (MEDIA_DOCUMENTS_AUTHORITY.equals(uri.getAuthority())) {
                    Uri contentUri = null;
                    if ("image".equals(split[0])) {
                        contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(split[0])) {
                        contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    }
                    if (contentUri != null) {
                        return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[] {split[1]});
                    }
                } else if (EXTERNAL_STORAGE_DOCUMENTS_AUTHORITY.equals(uri.getAuthority()) && "primary".equalsIgnoreCase(split[0])) {
                    return new File(Environment.getExternalStorageDirectory(), split[1]).getPath();
                }
            }
            return null;
        }
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        return null;
    }

    /**
     * Read the MediaStore DATA column of the first row the query returns
     *
     * @return the value, or null when there is no row or the query fails
     */
    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
            }
        } catch (Exception e) {
            LogManager.e(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
