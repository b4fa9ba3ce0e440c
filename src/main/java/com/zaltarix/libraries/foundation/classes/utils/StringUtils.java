/*
 * String helpers for checks, version comparison and simple building. compareVersions uses split to
 * break dotted versions into parts, and capitalizeWords uses it for space-separated words. split
 * falls back to a one-element array holding the whole input when the regex split yields nothing.
 */
package com.zaltarix.libraries.foundation.classes.utils;

import android.util.Patterns;

public class StringUtils {

    private StringUtils() {

    }

    public static boolean isEmpty(CharSequence str) {
        return str != null && str.length() == 0;
    }

    public static boolean isEmail(CharSequence str) {
        return str != null && Patterns.EMAIL_ADDRESS.matcher(str).matches();
    }

    /**
     * True only for a non-empty string with no leading or trailing space and no ASCII digit
     * anywhere, e.g. "first name" passes while "name1" and " name" fail.
     */
    public static boolean isNeatFieldName(CharSequence str) {
        boolean result = false;
        if (str != null) {
            int length = str.length();
            if ((length > 0) && (str.charAt(0) != ' ') && (str.charAt(length - 1) != ' ')) {
                result = true;
                // not valid char in the string
                char unvalidChar;
                for (int i = 0; i < length; i++) {
                    // invalid char is digit
                    unvalidChar = '0';
                    if (str.charAt(i) >= unvalidChar && str.charAt(i) <= '9') {
                        result = false;
                        break;
                    }
                }
            }
        }
        return result;
    }

    /**
     * firstDelimiter is a regex; String.split drops trailing empty parts, so an input made only of
     * delimiters, such as "..", gives an empty array and the whole string is returned as the
     * single part.
     */
    public static String[] split(String str, String firstDelimiter) {
        String[] result = str.split(firstDelimiter);
        if (result == null || result.length == 0) {
            result = new String[] {str};
        }
        return result;
    }

    /**
     * Returns -1, 0 or 1, and a null version sorts before any non-null one; equal leading parts
     * are skipped, and the first differing part decides.
     */
    public static int compareVersions(String actual, String other) {
        int result;
        if (actual == null && other == null) {
            result = 0;
        } else if (actual == null) {
            result = -1;
        } else if (other == null) {
            result = 1;
        } else {
            String[] vals1 = split(actual, "\\.");
            String[] vals2 = split(other, "\\.");
            int i = 0;
            int cmpResult;
            int vals1length = vals1.length;
            int vals2length = vals2.length;
            while (i < vals1length && i < vals2length && vals1[i].equals(vals2[i])) {
                i++;
            }
            // compare first non-equal ordinal number
            if (i < vals1length && i < vals2length) {
                // Digit-only parts of different lengths compare by length, so "10" is after "9".
                cmpResult = (vals1[i].matches("\\d+") && vals2[i].matches("\\d+")
                        && vals1[i].length() != vals2[i].length())
                        ? vals1[i].length() - vals2[i].length() : vals1[i].compareTo(vals2[i]);
                // E.g. "1.9.2" against "1.10": the first parts match, then "9" and "10" are
                // digit-only with lengths 1 and 2, so cmpResult is -1 and the result is -1; parts
                // such as "2a" and "2b" compare lexically.
                result = (cmpResult >= 0) ? ((cmpResult == 0) ? 0 : 1) : -1;
            } else {
                // the first one is a child of the second one or greater
                result = (vals1length >= vals2length) ? ((vals1length == vals2length) ? 0 : 1) : -1;
            }
        }

        return result;
    }

    public static String capitalize(String str) {
        if (str != null && !str.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            sb.append(Character.toUpperCase(str.charAt(0))).append(str.substring(1));
            str = sb.toString();
        }
        return str;
    }

    /**
     * Splits on single spaces and uppercases the first letter of each part, e.g. "hello  world"
     * gives "Hello  World".
     */
    public static String capitalizeWords(String str) {
        if (str != null && !str.isEmpty()) {
            StringBuffer sb = new StringBuffer();
            String[] arr = StringUtils.split(str, " ");
            if (arr.length > 0) {
                for (int i = 0; i < arr.length; i++) {
                    // consecutive spaces produce empty parts
                    if (!arr[i].isEmpty()) {
                        sb.append(Character.toUpperCase(arr[i].charAt(0))).append(arr[i].substring(1));
                    }
                    sb.append(" ");
                }
            } else {
                sb.append(Character.toUpperCase(str.charAt(0))).append(str.substring(1));
            }
            // The trim removes the space appended after the last part and any leading spaces kept
            // as empty parts.
            str = sb.toString().trim();
        }
        return str;
    }

    /**
     * With a negative nb and a non-empty str the initial capacity is negative and the
     * StringBuilder constructor throws; an nb of 0 gives an empty string.
     */
    public static String repeat(String str, int nb) {
        String value = null;
        if (str != null) {
            StringBuilder sb = new StringBuilder(str.length() * nb);
            for (int i = 0; i < nb; i++) {
                sb.append(str);
            }
            value = sb.toString();
        }
        return value;
    }

    /**
     * A null side counts as empty, so concat("a", null) is "a"; only two nulls give null.
     */
    public static String concat(String str, String otherStr) {
        if (str == null && otherStr == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        if (str != null) {
            sb.append(str);
        }
        if (otherStr != null) {
            sb.append(otherStr);
        }
        return sb.toString();
    }
}
