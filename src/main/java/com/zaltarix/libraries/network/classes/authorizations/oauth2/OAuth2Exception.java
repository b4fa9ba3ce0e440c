/*
 * Unchecked exception for OAuth2 failures. Each constructor passes its message and cause straight
 * to RuntimeException, and OAuth2ModelFactory throws it when a parsed token response holds an
 * error key.
 */
package com.zaltarix.libraries.network.classes.authorizations.oauth2;

/**
 * Base OAuth2 exception
 */
public class OAuth2Exception extends RuntimeException {

    /**
     * @see java.lang.RuntimeException
     */
    public OAuth2Exception() {
        super();
    }

    /**
     * @see java.lang.RuntimeException
     */
    public OAuth2Exception(String message) {
        super(message);
    }

    /**
     * @see java.lang.RuntimeException
     */
    public OAuth2Exception(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * @see java.lang.RuntimeException
     */
    public OAuth2Exception(Throwable cause) {
        super(cause);
    }

}
