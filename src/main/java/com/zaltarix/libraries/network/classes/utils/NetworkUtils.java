package com.zaltarix.libraries.network.classes.utils;

import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 *
 * network utilities
 *
 */
public class NetworkUtils {

    /**
     *
     * check the Exception is a network exception
     *
     * @param e
     * @return true if it is a network exception, false instead
     */
    public static boolean isNetworkError(final Exception e) {
        // Null returns false. Subclasses match too, so a ConnectException counts through
        // SocketException.
        return e != null && (e instanceof SocketException || e instanceof UnknownHostException || e instanceof SocketTimeoutException);
    }
}
