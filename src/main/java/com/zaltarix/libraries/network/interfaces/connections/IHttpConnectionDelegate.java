package com.zaltarix.libraries.network.interfaces.connections;

import java.net.HttpURLConnection;

/**
 * Delegate of an {@link com.zaltarix.libraries.network.classes.connections.HttpConnection}.
 */
public interface IHttpConnectionDelegate {

    /**
     * Called with the configured connection before the request body is written, while request
     * properties can still be changed.
     *
     * @param connection the URL connection about to be sent
     */
    void willSendRequest(HttpURLConnection connection);
}
