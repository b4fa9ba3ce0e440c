package com.zaltarix.libraries.network.classes.utils;

import android.util.Base64;

/**
 * 
 * URL Base 64 helpers
 * 
 */
public class URLBase64Utils {

    /**
     * 
     * decode URL data with Base 64
     * 
     * @param urlData
     * @return the decoded data
     */
    public static byte[] decodeURLBase64(final String urlData) {
        // Uses the URL-safe alphabet with no '=' padding and no line breaks, as JWT segments do.
        // Null gives null.
        return urlData != null ? Base64.decode(urlData.getBytes(), Base64.NO_PADDING | Base64.URL_SAFE | Base64.NO_WRAP) : null; 
    }
    
    /**
     * 
     * encode data to URL data with Base 64
     * 
     * @param outputData
     * @return the encoded data
     */
    public static String encodeURLBase64(final byte[] outputData) {
        // The flags must match the ones used for decoding.
        return outputData != null ? Base64.encodeToString(outputData, Base64.NO_PADDING | Base64.URL_SAFE | Base64.NO_WRAP) : null;
    }
    
}
