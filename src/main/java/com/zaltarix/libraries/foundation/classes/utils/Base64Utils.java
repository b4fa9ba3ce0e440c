package com.zaltarix.libraries.foundation.classes.utils;

import android.util.Base64;

/**
 * Base 64 helpers with the standard alphabet and '=' padding.
 */
public class Base64Utils {

    private Base64Utils() {

    }

    /**
     * Decodes Base 64 text. Line breaks and other whitespace are skipped. Null gives null, and text
     * that is not Base 64 throws IllegalArgumentException.
     */
    public static byte[] decodeBase64(String data) {
        return data != null ? Base64.decode(data, Base64.DEFAULT) : null;
    }

    /**
     * Encodes to one line of Base 64 text, as HTTP headers and signatures need. Null gives null.
     */
    public static String encodeBase64(byte[] data) {
        return data != null ? Base64.encodeToString(data, Base64.NO_WRAP) : null;
    }
}
