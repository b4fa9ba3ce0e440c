package com.zaltarix.libraries.network.classes.requests;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfo;
import com.zaltarix.libraries.network.classes.certificates.Certificate;
import com.zaltarix.libraries.network.interfaces.authorization.IAuthorization;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The HTTPRequest object store all information about a request.
 *
 */
public class HttpRequest {

    /** The default timeout used to process a request. */
    public static final int DEFAULT_TIMEOUT = 8000;
    private IAuthorization authorization;
    private IObjectTransformer bodyTransformer;
    private HttpCacheInfo cacheInfo;
    private ByteArrayOutputStream httpBodyStream;
    private Map<String, String> httpHeaderFields;
    private String httpMethod;
    private URL url;
    private int timeout;
    private int retriesOnTimeout = 0;
    private Certificate certificate;
    private String certificatePassword;

    /**
     * The constructor of the {@link HttpRequest} class.
     * <p>
     * Build a complete Http communication with a URL, a method HTTP, and a default TIMEOUT.
     *
     * @param aHttpMethod the provided {@link String } Http Method. Example: GET, POST, PUT...
     * @param anURL the provided {@link URL } Object.
     */
    public HttpRequest(String aHttpMethod, URL anURL) {
        setURL(anURL);
        setHttpMethod(aHttpMethod);
        // Headers start empty and the timeout at DEFAULT_TIMEOUT, 8000; no body stream exists
        // until data is added.
        this.httpHeaderFields = new HashMap<>();
        this.timeout = DEFAULT_TIMEOUT;
    }

    /**
     * The constructor of the {@link HttpRequest} class.
     * <p>
     * Build a complete Http communication with an HTTP GET method and default TIMEOUT.
     *
     * @param anURL the provided {@link URL } Object.
     */
    public HttpRequest(URL anURL) {
        this("GET", anURL);
    }

    /**
     * Got the {@link URL} of the request.
     *
     * @return The {@link URL} of the request.
     */
    public URL getURL() {
        return url;
    }

    /**
     * Set the {@link URL} of the request.
     *
     * @param anUrl the {@link URL} to set.
     */
    public void setURL(URL anUrl) {
        this.url = anUrl;
    }

    /**
     * Get the timeout of the request.
     *
     * @return a value as int of the current timeout of the request.
     */
    public int getTimeout() {
        return timeout;
    }

    /**
     * Register the timeout of the request.
     *
     * @param aTimeout the timeout of the request as an int.
     */
    public void setTimeout(int aTimeout) {
        // Stored as given, with no range check.
        this.timeout = aTimeout;
    }

    /**
     * Get the cache info associated to this request.
     *
     * @return the cache info of this request as an {@link HttpCacheInfo} object.
     */
    public HttpCacheInfo getCacheInfo() {
        return cacheInfo;
    }

    /**
     * Set the cache information of this request.
     *
     * @param aCacheInfo the cache info as a {@link HttpCacheInfo} object to register.
     */
    public void setCacheInfo(HttpCacheInfo aCacheInfo) {
        this.cacheInfo = aCacheInfo;
    }

    /**
     * Got the HTTP method of the request.
     *
     * @return the HTTP method of the request.
     */
    public String getHttpMethod() {
        return httpMethod;
    }

    /**
     * Set the HTTP method of the request.
     *
     * @param aHttpMethod the HTTP method of the request.
     *
     */
    protected void setHttpMethod(String aHttpMethod) {
        this.httpMethod = aHttpMethod;
    }

    /** Prepare the request. */
    public void prepare() {
    }

    /**
     * Gets all the current HTTP header fields.
     *
     * @return an instance of a Map object.
     */
    public Map<String, String> getAllHttpHeaderFields() {
        // Returns the live map, not a copy, so changes made by the caller alter this request's
        // headers.
        return httpHeaderFields;
    }

    /**
     * Sets all HTTP header fields.
     * 
     * @param aMap an instance of a Map object.
     */
    public void setAllHttpHeaderFields(Map<String, String> aMap) {
        // Stores the map by reference. Null is allowed, because the header methods create the map
        // or skip it when it is null.
        this.httpHeaderFields = aMap;
    }

    /**
     * Gets a header field with the specified key if it exist, else null.
     * 
     * @param aKey the key for the wanted {@link String } header.
     * 
     * @return the header value if it exist, else null if it don't exist.
     */
    public String getHttpHeader(String aKey) {
        // Keys are plain HashMap keys, so header lookups here are case-sensitive.
        return httpHeaderFields != null ? httpHeaderFields.get(aKey) : null;
    }

    /**
     * Sets a new header field.
     * 
     * @param aField the name of the field as a {@link String } object.
     * @param aValue the value of the field as a {@link String } object.
     * 
     */
    public void setHttpHeader(String aField, String aValue) {
        if ( httpHeaderFields == null ) {
            httpHeaderFields = new HashMap<>();
        }
        httpHeaderFields.put(aField, aValue);
    }

    /**
     * Add a header field value. If filed previously exist, the new value will extend it.
     * 
     * @param aField the name of the field as a {@link String } object.
     * @param aValue the value of the field as a {@link String } object.
     * 
     */
    public void addHttpHeader(String aField, String aValue) {
        // Joins with "; ", so an existing "text/plain" plus "charset=UTF-8" becomes "text/plain;
        // charset=UTF-8". A null aValue overwrites the old value with null, and with no old value
        // aValue is stored as is.
        String old = getHttpHeader(aField);
        if ( old != null && aValue != null ) {
            setHttpHeader(aField, String.format(Locale.US, "%s; %s", old, aValue));
        } else {
            setHttpHeader(aField, aValue);
        }
    }

    /**
     * Get the HTTP body as a binary data.
     * 
     * @return the body as a binary data.
     */
    public byte[] getHttpBody() {
        // toByteArray returns a fresh copy on each call; null means nothing has been added since
        // the last clear.
        return httpBodyStream != null ? httpBodyStream.toByteArray() : null;
    }

    /**
     * Set the HTTP body of the request. If an IObjectTransformer is set to the HttpRequest object, the transformation will occurred before sending the request.
     * 
     * @param anObject the data to be added as an {@link Object } object.
     * 
     */
    public void setHttpBody(Object anObject) {
        // Any earlier body is dropped first. With no transformer the object is used as is. With a
        // null result, or a result that is neither String nor byte[], no body remains and
        // getHttpBody returns null.
        clearHttpBody();
        Object transform = getBodyTransformer() != null ? getBodyTransformer().transform(anObject) : anObject;
        if (transform instanceof String) {
            addHttpBody((String) transform);
        } else if ( transform instanceof byte[] ){
            addHttpBody((byte[]) transform);
        }
    }

    /**
     * Clean all data added to the HTTP body.
     * 
     */
    public void clearHttpBody() {
        if ( httpBodyStream != null ) {
            try {
                // Closing a ByteArrayOutputStream has no effect; dropping the reference makes the
                // next add start a new stream.
                httpBodyStream.close();
            } catch ( IOException e ) {
                LogManager.e(e);
            }
            httpBodyStream = null;
        }
    }

    /**
     * Append data to the HTTP body.
     * 
     * @param aString the data to append to the HTTP body as a {@link String } object.
     * 
     */
    public void addHttpBody(String aString) {
        // The string is encoded as UTF-8, whatever the platform default charset.
        addHttpBody(aString.getBytes(StandardCharsets.UTF_8));
    }

    /** Append data to the HTTP body as binary data.
     * 
     * @param aData the data to append to the HTTP body as binary data.
     * 
     */
    public void addHttpBody(byte[] aData) {
        if ( httpBodyStream == null ) {
            httpBodyStream = new ByteArrayOutputStream();
        }

        try {
            // The stream grows in memory; the IOException branch only logs.
            httpBodyStream.write(aData);
        } catch ( IOException e ) {
            LogManager.e(e);
        }
    }

    /**
     * Gets the authorization protocol used for this request.
     * 
     * @return the {@link IAuthorization} object set to this request.
     */
    public IAuthorization getAuthorization() {
        return authorization;
    }

    /**
     * Set a new authorization for this request.
     *
     * @param anAuthorization an {@link IAuthorization} object.
     */
    public void setAuthorization(IAuthorization anAuthorization) {
        this.authorization = anAuthorization;
    }

    /** Gets the transformer used to transform the body before sending the request.
     * 
     * @return an instance of the {@link IObjectTransformer} interface.
     * 
     */
    public IObjectTransformer getBodyTransformer() {
        return bodyTransformer;
    }

    /** Set the transformer used to transform the body before sending the request.
     * 
     * @param anObjectTransformer an instance of the {@link IObjectTransformer} interface.
     * 
     */
    public void setBodyTransformer(IObjectTransformer anObjectTransformer) {
        this.bodyTransformer = anObjectTransformer;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Only these seven fields take part; the transformer, certificate, password and retry
        // count never affect hashCode or equals.
        result = prime * result + ((authorization == null) ? 0 : authorization.hashCode());
        result = prime * result + ((cacheInfo == null) ? 0 : cacheInfo.hashCode());
        // ByteArrayOutputStream keeps Object identity equality, so two requests only match when
        // they share the same body stream instance or both have none.
        result = prime * result + ((httpBodyStream == null) ? 0 : httpBodyStream.hashCode());
        result = prime * result + ((httpHeaderFields == null) ? 0 : httpHeaderFields.hashCode());
        result = prime * result + ((httpMethod == null) ? 0 : httpMethod.hashCode());
        result = prime * result + timeout;
        result = prime * result + ((url == null) ? 0 : url.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object anObject) {
        if (this == anObject) {
            return true;
        }
        if (anObject == null) {
            return false;
        }
        if (getClass() != anObject.getClass()) {
            return false;
        }
        HttpRequest other = (HttpRequest) anObject;
        if (authorization == null) {
            if (other.authorization != null) {
                return false;
            }
        } else if (!authorization.equals(other.authorization)) {
            return false;
        }
        if (cacheInfo == null) {
            if (other.cacheInfo != null) {
                return false;
            }
        } else if (!cacheInfo.equals(other.cacheInfo)) {
            return false;
        }
        if (httpBodyStream == null) {
            if (other.httpBodyStream != null) {
                return false;
            }
        } else if (!httpBodyStream.equals(other.httpBodyStream)) {
            return false;
        }
        if (httpHeaderFields == null) {
            if (other.httpHeaderFields != null) {
                return false;
            }
        } else if (!httpHeaderFields.equals(other.httpHeaderFields)) {
            return false;
        }
        if (httpMethod == null) {
            if (other.httpMethod != null) {
                return false;
            }
        } else if (!httpMethod.equals(other.httpMethod)) {
            return false;
        }
        if (timeout != other.timeout) {
            return false;
        }
        if (url == null) {
            if (other.url != null) {
                return false;
            }
        } else if (!url.equals(other.url)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        // The password shows as "****" when set and as null otherwise, so its value never appears
        // in this text.
        return "HttpRequest{" +
                "url=" + url +
                ", timeout=" + timeout +
                ", httpMethod='" + httpMethod + '\'' +
                ", httpHeaderFields=" + httpHeaderFields +
                ", cacheInfo=" + cacheInfo +
                ", httpBodyStream=" + httpBodyStream +
                ", authorization=" + authorization +
                ", bodyTransformer=" + bodyTransformer +
                ", certificate=" + certificate +
                ", certificatePassword='" + (certificatePassword != null ? "****" : null) + '\'' +
                '}';
    }

    /**
     * Gets the certificate configured for this request.
     *
     * @return a {@link Certificate} instance configured for this request or null.
     */
    public Certificate getCertificate() {
        return certificate;
    }

    /**
     * Sets the certificate configured for this request.
     *
     * @param aCertificate a {@link Certificate} instance configured for this request or null.
     */
    public void setCertificate(Certificate aCertificate) {
        this.certificate = aCertificate;
    }

    /**
     * Gets the certificate password configured for this request.
     *
     * @return the certificate password configured for this request or null.
     */
    public String getCertificatePassword() {
        return certificatePassword;
    }

    /**
     * Sets the certificate password configured for this request.
     *
     * @param aCertificatePassword the certificate password configured for this request or null.
     */
    public void setCertificatePassword(String aCertificatePassword) {
        this.certificatePassword = aCertificatePassword;
    }

    /**
     * Defaults to 0, is stored without bounds checks, and takes no part in equals or hashCode.
     */
    public int getRetriesOnTimeout() {
        return retriesOnTimeout;
    }

    public void setRetriesOnTimeout(int retriesOnTimeout) {
        this.retriesOnTimeout = retriesOnTimeout;
    }

}
