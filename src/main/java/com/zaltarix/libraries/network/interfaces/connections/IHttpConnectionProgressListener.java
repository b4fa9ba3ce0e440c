package com.zaltarix.libraries.network.interfaces.connections;

import com.zaltarix.libraries.network.classes.connections.HttpConnection;

/**
 * Listener notified of the upload and download progress of an {@link HttpConnection}.
 */
public interface IHttpConnectionProgressListener {

    /**
     * Called when more of the request body has been sent.
     *
     * @param connection the network connection
     * @param progress   the percentage sent, from 0 to 100
     */
    void uploadProgressChanged(HttpConnection connection, int progress);

    /**
     * Called when more of the response has been read.
     *
     * @param connection the network connection
     * @param progress   the percentage read, from 0 to 100
     */
    void downloadProgressChanged(HttpConnection connection, int progress);
}
