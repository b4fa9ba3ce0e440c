/*
 * Reads one application meta-data value from the manifest, reaching the PackageManager through the
 * shared application context. Null comes back when the key is absent, when there is no meta-data
 * bundle, or when the package lookup fails, which is logged.
 */
package com.zaltarix.libraries.foundation.classes.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.zaltarix.libraries.foundation.classes.applications.SharedApplicationContext;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;

public class ManifestUtils {

    private ManifestUtils() {

    }

    public static Object getMetaData(String name) {
        Context context = SharedApplicationContext.getSharedApplicationContext();
        PackageManager packageManager = context.getPackageManager();
        final String packageName = context.getPackageName();
        try {
            // The GET_META_DATA flag is needed here; without it applicationInfo.metaData stays
            // null.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (applicationInfo.metaData != null) {
                return applicationInfo.metaData.get(name);
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogManager.e(e);
        }
        return null;
    }
}
