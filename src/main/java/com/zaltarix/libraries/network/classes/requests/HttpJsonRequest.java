package com.zaltarix.libraries.network.classes.requests;

import com.zaltarix.libraries.foundation.classes.transformers.dataformats.JsonTransformer;

import java.net.URL;

/**
 * This class is a specification of the {@link HttpRequest} class.
 * <p>
 * It is configured with the good data to send a JSON HTTP Request.
 *
 */
public class HttpJsonRequest extends HttpRequest {

    /**
     * The constructor of the {@link HttpJsonRequest} class.
     * <p>
     * Build a complete HTTP request based on the provided URL.
     *
     * @param anURL the {@link java.net.URL} to request
     */
    public HttpJsonRequest(URL anURL) {
        // Without an explicit method the request is sent as POST.
        this("POST", anURL);
    }

    /**
     * The constructor of the {@link HttpJsonRequest} class.
     * <p>
     * Build a complete HTTP request based on the provided URL and HTTP method.
     *
     * @param anHttpMethod the HTTP method for the request.
     * @param anURL the {@link java.net.URL} to request.
     */
    public HttpJsonRequest(String anHttpMethod, URL anURL) {
        super(anHttpMethod, anURL);

        setHttpHeader("Content-Type", "application/json");
        // This class extends HttpRequest, not HttpParametrizedRequest, so a Map passed to
        // setHttpBody goes straight to the JSON transformer instead of waiting for prepare.
        setBodyTransformer(new JsonTransformer());
    }

}
