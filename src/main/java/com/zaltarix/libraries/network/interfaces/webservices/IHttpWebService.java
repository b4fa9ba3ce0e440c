package com.zaltarix.libraries.network.interfaces.webservices;

import com.zaltarix.libraries.foundation.interfaces.parsers.IParser;
import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.connections.HttpConnection;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;

import java.net.URL;

/**
 * A cancelable web service that sends one {@link HttpRequest} at a time and reports the parsed
 * result through an {@link ITaskResultListener}.
 *
 * @param <T> the type of the parsed result
 */
public interface IHttpWebService<T> extends ICancelableTask {

    /**
     * Gets the URL of the current request.
     *
     * @return the URL, or null without a request
     */
    URL getURL();

    /**
     * Gets the request.
     *
     * @return the request
     */
    HttpRequest getRequest();

    /**
     * Sets the request sent by the next start.
     *
     * @param request the request
     */
    void setRequest(HttpRequest request);

    /**
     * Gets the connection of the current run.
     *
     * @return the connection, or null when none is running
     */
    HttpConnection getConnection();

    /**
     * Gets the parser applied to the received data.
     *
     * @return the parser
     */
    IParser getParser();

    /**
     * Sets the parser applied to the received data.
     *
     * @param parser the parser
     */
    void setParser(IParser parser);

    /**
     * Sends the request. The result, or the error, is reported to the listener.
     *
     * @param resultListener the result listener
     */
    void start(ITaskResultListener<T> resultListener);
}
