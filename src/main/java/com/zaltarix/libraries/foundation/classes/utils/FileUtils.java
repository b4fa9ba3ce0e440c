/*
 * Resolves app-private directories and converts between File and URL. Each no-argument getter
 * fetches the context from SharedApplicationContext and delegates to its Context overload. The
 * documents, library and temp directories are named subfolders of context.getFilesDir() that
 * mkdirs creates on every call, while the cache directory comes straight from the Context. The
 * comparator orders files by lowercased name, and the two filters keep non-hidden files or
 * non-hidden directories. A failed URL or URI conversion is logged and gives null.
 */
package com.zaltarix.libraries.foundation.classes.utils;

import android.annotation.SuppressLint;
import android.content.Context;

import com.zaltarix.libraries.foundation.classes.applications.SharedApplicationContext;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;

import java.io.File;
import java.io.FileFilter;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.Comparator;

public class FileUtils {

    public static final String HIDDEN_PREFIX = ".";

    private static final String DOCUMENTS_DIR_NAME = "documents";

    private static final String LIBRARY_DIR_NAME = "library";

    private static final String TEMP_DIR_NAME = "temp";

    /**
     * Orders files case-insensitively by name, so "b.txt" sorts after "A.txt"; toLowerCase() uses
     * the default locale, and the lint warning about that is suppressed.
     */
    public static Comparator<File> sComparator = new Comparator<File>() {
        @SuppressLint("DefaultLocale")
        @Override
        public int compare(File f1, File f2) {
            return f1.getName().toLowerCase().compareTo(f2.getName().toLowerCase());
        }
    };

    /**
     * Accepts regular files whose name does not start with a dot, for use with File.listFiles.
     */
    public static FileFilter sFileFilter = new FileFilter() {
        @Override
        public boolean accept(File f) {
            String fileName = f.getName();
            return f.isFile() && !fileName.startsWith(HIDDEN_PREFIX);
        }
    };

    /**
     * Uses the same dot rule as sFileFilter, but for directories.
     */
    public static FileFilter sDirFilter = new FileFilter() {
        @Override
        public boolean accept(File f) {
            String fileName = f.getName();
            return f.isDirectory() && !fileName.startsWith(HIDDEN_PREFIX);
        }
    };

    private FileUtils() {

    }

    /**
     * A null name gives null rather than the files directory itself.
     */
    private static File getLocalFile(String localName, Context context) {
        return localName != null ? new File(context.getFilesDir(), localName) : null;
    }

    public static File getDocumentsDir() {
        return getDocumentsDir(SharedApplicationContext.getSharedApplicationContext());
    }

    public static File getDocumentsDir(Context context) {
        File file = getLocalFile(DOCUMENTS_DIR_NAME, context);
        if (file != null) {
            // mkdirs returns false when the directory already exists, and its result is ignored,
            // so the File is returned either way.
            file.mkdirs();
        }
        return file;
    }

    public static File getCacheDir() {
        return getCacheDir(SharedApplicationContext.getSharedApplicationContext());
    }

    public static File getCacheDir(Context context) {
        return context.getCacheDir();
    }

    public static File getLibraryDir() {
        return getLibraryDir(SharedApplicationContext.getSharedApplicationContext());
    }

    public static File getLibraryDir(Context context) {
        File file = getLocalFile(LIBRARY_DIR_NAME, context);
        if (file != null) {
            file.mkdirs();
        }
        return file;
    }

    public static File getTempDir() {
        return getTempDir(SharedApplicationContext.getSharedApplicationContext());
    }

    public static File getTempDir(Context context) {
        File file = getLocalFile(TEMP_DIR_NAME, context);
        if (file != null) {
            file.mkdirs();
        }
        return file;
    }

    /**
     * A URISyntaxException is logged and gives null; a URI that is not a file URI makes the File
     * constructor throw IllegalArgumentException, which is not caught here.
     */
    public static File getFile(URL url) {
        if (url != null) {
            try {
                return new File(url.toURI());
            } catch (URISyntaxException e) {
                LogManager.e(e);
            }
        }
        return null;
    }

    /**
     * A null file gives null, and so does a MalformedURLException, which is logged.
     */
    public static URL getFileUrl(File file) {
        if (file != null) {
            try {
                return file.toURI().toURL();
            } catch (MalformedURLException e) {
                LogManager.e(e);
            }
        }
        return null;
    }
}
