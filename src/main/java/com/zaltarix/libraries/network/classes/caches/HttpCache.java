package com.zaltarix.libraries.network.classes.caches;

import java.io.InputStream;

/**
 * One cached response: the URL it was read from, the response body and its cache settings. The
 * limit date and secure flag of info are stored as columns of their own through a bridged
 * property.
 */
public class HttpCache {

    private String url;
    private InputStream response;
    private HttpCacheInfo info;

    public HttpCache() {
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public InputStream getResponse() {
        return response;
    }

    public void setResponse(InputStream response) {
        this.response = response;
    }

    public HttpCacheInfo getInfo() {
        return info;
    }

    public void setInfo(HttpCacheInfo info) {
        this.info = info;
    }

    @Override
    public String toString() {
        return String.format("HttpCache [url=%s, response=%s, info=%s]", url, response, info);
    }
}
