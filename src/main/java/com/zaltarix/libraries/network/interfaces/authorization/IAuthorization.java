package com.zaltarix.libraries.network.interfaces.authorization;

import com.zaltarix.libraries.network.classes.requests.HttpRequest;

/**
 * An authorization gives the value of the Authorization header of a request.
 */
public interface IAuthorization {

    /**
     * Gets the Authorization header value for the request.
     *
     * @param request the request to authorize
     * @return the header value
     */
    String getAuthorizationHeader(HttpRequest request);
}
