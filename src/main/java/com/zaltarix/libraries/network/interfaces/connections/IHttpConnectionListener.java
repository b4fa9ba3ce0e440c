package com.zaltarix.libraries.network.interfaces.connections;

import com.zaltarix.libraries.network.classes.connections.HttpConnection;

/**
 * Listener notified when an {@link HttpConnection} ends, with its data or with an error.
 */
public interface IHttpConnectionListener {

    /**
     * Call events to notify that the network connection has ended.
     *
     * @param connection the network connection
     */
    void connectionFinishedLoading(HttpConnection connection);

    /**
     * Call events to notify that network communication has been interrupted due to an error.
     *
     * @param connection the network connection
     * @param exception  the exception
     */
    void connectionFailed(HttpConnection connection, Exception exception);
}
