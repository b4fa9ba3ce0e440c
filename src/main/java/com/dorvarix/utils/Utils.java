package com.dorvarix.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * S4M device, date and network helpers.
 */
public class Utils {

    /**
     * Format of every date the SDK sends or stores, and of the next status checking date the
     * service answers. Dates are in UTC, e.g. "2016-03-01 14:05:09".
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private static SimpleDateFormat newDateFormat() {
        // SimpleDateFormat is not thread-safe, so each call gets its own.
        SimpleDateFormat format = new SimpleDateFormat(DATE_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    /**
     * @return the current date in the SDK date format
     */
    public static String getDatetime() {
        return getDatetime(new Date());
    }

    /**
     * @param date
     * @return the date in the SDK date format
     */
    public static String getDatetime(Date date) {
        return newDateFormat().format(date);
    }

    /**
     * @param date
     *            a date in the SDK date format
     * @return the parsed date; text that does not parse gives the epoch, so a date check it
     *         guards is due at once
     */
    public static Date stringToDate(String date) {
        if (date != null) {
            try {
                return newDateFormat().parse(date);
            } catch (ParseException e) {
                Logr.w("Wrong date " + date);
            }
        }
        return new Date(0);
    }

    /**
     * @param context
     * @return the versionName of the application, or null when it cannot be read
     */
    public static String getVerisonName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * @return the manufacturer of the device
     */
    public static String getDeviceMark() {
        return Build.MANUFACTURER;
    }

    /**
     * @return the model of the device
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * @return the build of the operating system
     */
    public static String getDeviceOsBuild() {
        return Build.DISPLAY;
    }

    /**
     * @param context
     * @return the screen size in pixels, decorations included where the platform tells it
     */
    public static Point getRealScreenSize(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return null;
        }
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size);
        } else {
            display.getSize(size);
        }
        return size;
    }

    /**
     * @param context
     * @return the pixel ratio of the screen (1 for mdpi)
     */
    public static float getDeviceRatio(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * @return a new unique id, the hexadecimal SHA-1 of a random UUID
     */
    public static String SHA1FromEmpty() {
        String seed = UUID.randomUUID().toString() + System.nanoTime();
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-1");
            byte[] hash = digest.digest(seed.getBytes());
            StringBuilder hex = new StringBuilder();
            for (byte b : hash) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return seed;
        }
    }

    /**
     * @param context
     * @return the country of the SIM in capitals, else the country of the default locale; null
     *         when neither is known
     */
    public static String getAppStoreCountryCode(Context context) {
        String code = null;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            code = telephonyManager.getSimCountryIso();
        }
        if (code == null || code.length() == 0) {
            code = Locale.getDefault().getCountry();
        }
        return code == null || code.length() == 0 ? null : code.toUpperCase(Locale.US);
    }

    /**
     * @param context
     * @return the name of the network operator, or null
     */
    public static String getDeviceCarrier(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager != null ? telephonyManager.getNetworkOperatorName() : null;
    }

    /**
     * @param context
     * @return the MCC+MNC of the network operator, or null
     */
    public static String getNetworkOperator(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager != null ? telephonyManager.getNetworkOperator() : null;
    }

    /**
     * @param context
     * @return true when a network connection is up
     */
    public static boolean isInternetOn(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * @param value
     * @return the float value of the text, or -1 when it does not parse
     */
    public static float convertFloat(String value) {
        if (value != null) {
            try {
                return Float.parseFloat(value);
            } catch (NumberFormatException e) {
                Logr.w("Wrong number " + value);
            }
        }
        return -1;
    }

}
