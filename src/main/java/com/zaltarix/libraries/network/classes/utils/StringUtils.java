/*
 * Converts between URL query strings and maps, and between strings and URLs. Values are encoded
 * and decoded with URLEncoder and URLDecoder in UTF-8, which uses form encoding, so a space
 * becomes "+". Keys are never encoded or decoded. Failures give null or leave the input unchanged
 * rather than throwing.
 */
package com.zaltarix.libraries.network.classes.utils;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.utils.CastUtils;
import com.zaltarix.libraries.foundation.classes.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 
 * string utilities
 * 
 */
public class StringUtils {

    /**
     * 
     * convert a string to URL
     * 
     * @param url
     * @return the URL object or null if it is an invalid string
     */
    public static URL toURL(final String url) {
        URL path = null;
        try {
            // A string that cannot be parsed gives null.
            path = new URL(url);
        } catch (final MalformedURLException e) {
            return null;
        }
        return path;
    }
    
    /**
     * 
     * convert a the query string to a map
     * 
     * @param queryString
     * @return the map will parameters
     */
    public static Map<String, String> hashTableFromQueryString(final String queryString) {
        // A null query string gives null, while a non-null one gives a map that may be empty.
        Map<String, String> dict = null;
        if (queryString != null) {
            dict = new HashMap<String, String>();
            final String[] entries = queryString.split("&");
            for (final String entry : entries) {
                // Only entries that split into exactly two parts are kept, so "a=" and "a=b=c" are
                // skipped. For a repeated key, the last value wins.
                final String[] keyvalue = entry.split("=");
                if (keyvalue.length == 2) {
                    final String key = keyvalue[0];
                    final String value = keyvalue[1];
                    if (key != null && value != null) {
                        // Only the value is decoded: "name=x+y" stores name -> "x y".
                        dict.put(key, RFC3986DecodeString(value));
                    }
                }  
            }
        }
        return dict;
    }
    
    /**
     * 
     * convert a the map to query string
     * 
     * @param hashTable
     * @return the query string encoded
     */
    public static String queryStringFromHashTable(final Map<String, ? extends Object> hashTable) {
        // The map must not be null, because keySet() is called on it directly. Pairs follow the
        // map's iteration order. For example, {a="x y"} becomes "a=x+y".
        final StringBuilder result = new StringBuilder();
        String value = null;
        final Set<String> keySet = hashTable.keySet();
        if (keySet != null) {
            for (final String key : keySet) {
                final Object object = hashTable.get(key);
                value = null;
                // A stream value is read to the end and turned into text as UTF-8. If reading
                // fails, the value stays null and the pair is written as "key=".
                if (object instanceof InputStream) {
                    try {
						value = new String(StreamUtils.read((InputStream)object), "UTF-8");
					} catch (final UnsupportedEncodingException e) {
						e.printStackTrace();
					} catch (final IOException e) {
						e.printStackTrace();
					}
                } else {
                	value = CastUtils.ensureString(object);
                }
                // The "&" goes only between pairs, so there is no leading or trailing separator.
                if (result.length() > 0) {
                    result.append("&");
                }
                // A null value gives an empty value, and the key is written as it is, without
                // encoding.
                result.append(String.format("%s=%s", key, value != null ? RFC3986EncodeString(value) :  ""));
            }
        }
        return result.toString();
    }

    /**
     * 
     * RFC 3986 encode a string
     * 
     * @param input
     * @return the encoded string
     */
    public static String RFC3986EncodeString(final String input) {
        String encodedString = input;
        try {
            // If the encoding call fails, the original input is returned.
            encodedString = URLEncoder.encode(encodedString, "UTF-8");
        } catch (final UnsupportedEncodingException e) {
            LogManager.e(e);
        }
        return encodedString;
    }
    
    /**
	 * 
	 * RFC 3986 decode a string
	 * 
	 * @param input
	 * @return the decoded string
	 */
	public static String RFC3986DecodeString(final String input) {
		String decodedString = input;
		try {
			// If the decoding call fails, the original input is returned.
			decodedString = URLDecoder.decode(decodedString, "UTF-8");
		} catch (final UnsupportedEncodingException e) {
			LogManager.e(e);
		}
		return decodedString;
	}
    
}
