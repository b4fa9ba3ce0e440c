package com.zaltarix.libraries.network.classes.exceptions;

/**
 * Error of a connection that received an error response: it carries the response code and the
 * body of the error stream.
 */
public class HttpConnectionException extends Exception {

    private String rawData;
    private int errorCode;

    /**
     * @see java.lang.Exception
     */
    public HttpConnectionException(String message, Throwable cause) {
        super(message, cause);
    }

    public void setRawData(String rawData) {
        this.rawData = rawData;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getRawData() {
        return rawData;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
