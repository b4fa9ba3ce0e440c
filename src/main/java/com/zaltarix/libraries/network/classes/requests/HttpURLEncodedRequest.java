package com.zaltarix.libraries.network.classes.requests;

import com.zaltarix.libraries.network.classes.transformers.parameters.QueryParameterTransformer;

import java.net.URL;

/**
 * This class is a specification of the {@link com.zaltarix.libraries.network.classes.requests.HttpParametrizedRequest} class.
 * <p>
 * It is configured with the good data to send a URL Encoded HTTP Request.
 *
 */
public class HttpURLEncodedRequest extends HttpParametrizedRequest {

    /**
     * The constructor of the {@link com.zaltarix.libraries.network.classes.requests.HttpURLEncodedRequest} class.
     * <p>
     * Build a complete HTTP request based on the provided URL.
     *
     * @param anURL the {@link java.net.URL} to request.
     */
    public HttpURLEncodedRequest(URL anURL) {
        // Without an explicit method the request is sent as POST.
        this("POST", anURL);
    }

    /**
     * The constructor of the {@link com.zaltarix.libraries.network.classes.requests.HttpURLEncodedRequest} class.
     * <p>
     * Build a complete HTTP request based on the provided URL and HTTP method.
     *
     * @param anHttpMethod the HTTP method for the request.
     * @param anURL the {@link java.net.URL} to request.
     */
    public HttpURLEncodedRequest(String anHttpMethod, URL anURL) {
        super(anHttpMethod, anURL);

        setHttpHeader("Content-Type", "application/x-www-form-urlencoded");
        // The query transformer only runs in prepare, where the parameter list set from a Map
        // becomes the encoded body.
        setBodyTransformer(QueryParameterTransformer.getSharedInstance());
    }

}
