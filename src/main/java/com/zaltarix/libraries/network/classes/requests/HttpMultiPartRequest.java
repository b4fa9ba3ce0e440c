package com.zaltarix.libraries.network.classes.requests;

import com.zaltarix.libraries.network.classes.transformers.parameters.MultiPartParameterTransformer;

import java.net.URL;
import java.util.Locale;

/**
 * This class is a specification of the {@link HttpParametrizedRequest} class.
 * <p>
 * It is configured with the good data to send a MultiPart HTTP Request.
 *
 */
public class HttpMultiPartRequest extends HttpParametrizedRequest {

    /**
     * The constructor of the {@link HttpMultiPartRequest} class.
     * <p>
     * Build a complete HTTP request based on the provided URL.
     *
     * @param anURL the {@link java.net.URL} to request.
     */
    public HttpMultiPartRequest(URL anURL) {
        this("POST", anURL);
    }

    /**
     * The constructor of the {@link HttpMultiPartRequest} class.
     * <p>
     * Build a complete HTTP request based on the provided URL and HTTP method.
     *
     * @param anHttpMethod the HTTP method for the request.
     * @param anURL the {@link java.net.URL} to request.
     */
    public HttpMultiPartRequest(String anHttpMethod, URL anURL) {
        super(anHttpMethod, anURL);

        // The order matters: set replaces any earlier value, then add appends through the "%s; %s"
        // join in addHttpHeader, giving "multipart/form-data; boundary=<token>".
        setHttpHeader("Content-Type", "multipart/form-data");
        addHttpHeader("Content-Type", String.format(Locale.US, "boundary=%s", "3i2ndDfv2rTHiSisAbouNdArYfORhtTPEefj3q2f"));
        // The shared transformer serves every multipart request; the parameters only become the
        // body in prepare.
        setBodyTransformer(MultiPartParameterTransformer.getSharedInstance());
    }

}
