package com.zaltarix.libraries.network.classes.utils;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.network.classes.restful.RestfulResult;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * restful utilities
 * 
 */
public class RestfulUtils {

    /**
     * 
     * bind the restful parameters to URL
     *  
     * @param url
     * @param parameters
     * @return the result
     */
    public static RestfulResult bindRestfulParameters(final URL url, final Map<String, Object> parameters) {
        // With no URL or no map there is nothing to bind, so both are passed back unchanged.
        if (parameters == null || url == null) {
            return new RestfulResult(url, parameters);
        }
        
        // The copy is made only on the first substitution, so the caller's map is never modified.
        Map<String, Object> restParameters = null;
        final StringBuilder urlString= new StringBuilder(url.toExternalForm());
        int position = 0;
        while (true) {
            int start = urlString.indexOf("(:", position);
            if (start == -1) {
                break;
            }
            // Skipping past "(:" means an unresolved placeholder is left in the text and the
            // search continues after it.
            position = start + 2;
            final int end = urlString.indexOf(")", position);
            if (end != -1) {
                final String parameter = urlString.substring(position, end);
                final Object substitution = parameters.get(parameter);
                if (substitution != null) {
                    if (restParameters == null) {
                        restParameters = new HashMap<String, Object>(parameters);
                    }
                    final String text = substitution.toString();
                    urlString.replace(start, end + 1, text);
                    // Resuming after the inserted text keeps a value that itself contains "(:"
                    // from being scanned again.
                    position = start + text.length();
                    restParameters.remove(parameter);
                } else {
                    LogManager.e("Missing URL parameter with name '" + parameter + "'");
                }
            } else {
                // an unclosed placeholder ends the binding
                break;
            }
        }
        
        final URL boundURL;
        try {
            boundURL = new URL(urlString.toString());
        } catch (final MalformedURLException e) {
            LogManager.e(e);
            // An invalid bound URL gives null rather than a result.
            return null;
        }
        
        // If nothing was substituted, the caller's own map is returned.
        if (restParameters == null) {
            restParameters = parameters;
        }

        return new RestfulResult(boundURL, restParameters);
    }
}
