package com.zaltarix.libraries.network.classes.caches;

import java.net.URL;

/**
 * Looks up the cache entry of a URL. Secure entries are stored with an encrypted URL, so the
 * criteria must say whether the entry looked for is secure.
 */
public class HttpCacheCriteria {

    private URL url;
    private boolean secure;

    public HttpCacheCriteria() {
    }

    public URL getURL() {
        return url;
    }

    public void setURL(URL url) {
        this.url = url;
    }

    public boolean isSecure() {
        return secure;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    @Override
    public String toString() {
        return String.format("HttpCacheCriteria [url=%s, secure=%s]", url, secure);
    }
}
