package com.zaltarix.libraries.network.classes.webservices;

import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.classes.utils.CastUtils;

import java.io.InputStream;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 *
 * HTTP task response
 *
 */
public class HttpTaskResponse<T> extends TaskResponse<T> {

    /**
     * Stays 0 until setResponseCode is called.
     */
    private int responseCode;
    private Map<String, List<String>> responseHeaders;

    /**
     * HttpWebService stores here the same stream it passed to the parser, so this stream may
     * already be read to its end.
     */
    private InputStream raw;

    /**
     *
     * create new HTTP task response
     *
     * @param result
     */
    public HttpTaskResponse(final T result) {
        super(result);
    }

    /**
     *
     * create new HTTP task response
     *
     * @param result
     * @param raw
     */
    public HttpTaskResponse(final T result, final InputStream raw) {
        super(result);

        this.raw = raw;
    }

    /**
     *
     * create new HTTP task response
     *
     * @param error
     */
    public HttpTaskResponse(final Exception error) {
        // An error response carries no result.
        this(error, null);
    }

    /**
     *
     * create new HTTP task response
     *
     * @param error
     * @param raw
     */
    public HttpTaskResponse(final Exception error, final InputStream raw) {
        super(error);

        this.raw = raw;
    }

    /**
     *
     * get the raw result
     *
     * @return the raw result
     */
    public InputStream getRaw() {
        return raw;
    }

    /**
     *
     * get the raw result to String
     *
     * @return the raw result to String
     */
    public String getRawString() {
        return CastUtils.ensureString(raw);
    }

    @Override
    public String toString() {
        // Locale.US keeps the formatting the same whatever the device locale is.
        return String.format(Locale.US, "HttpTaskResponse [raw=%s, responseCode=%s, responseHeaders=%s, #parent=%s]",
				raw, getResponseCode(), getResponseHeaders(), super.toString());
    }

    /**
     *
     * get the response code
     *
     * @return the response code
     */
    public int getResponseCode() {
        return responseCode;
    }

    /**
     *
     * set the response code
     *
     * @param responseCode
     */
    public void setResponseCode(final int responseCode) {
        this.responseCode = responseCode;
    }

    /**
     *
     * get the response headers
     *
     * @return the response headers
     */
    public Map<String, List<String>> getResponseHeaders() {
        return responseHeaders;
    }

    /**
     *
     * set the response headers
     *
     * @param responseHeaders
     */
    public void setResponseHeaders(final Map<String, List<String>> responseHeaders) {
        this.responseHeaders = responseHeaders;
    }
}
