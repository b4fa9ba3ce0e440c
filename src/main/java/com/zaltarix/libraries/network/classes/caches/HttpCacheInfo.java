/*
 * Describes how one HTTP cache entry is kept: a mode, a type, a secure flag and a limit date after
 * which the entry counts as out of date. A new instance starts with mode ALWAYS, type LIGHT,
 * secure false and no limit date. newCacheInfo adds a limit derived from a duration. Equality and
 * hashing cover only the limit date, the secure flag and the type.
 */
package com.zaltarix.libraries.network.classes.caches;

import com.zaltarix.libraries.foundation.classes.utils.DateUtils;

import java.util.Date;

public class HttpCacheInfo {

    private HttpCacheInfoMode mode;
    /**
     * The cache repository compares this against the current time to find and delete expired
     * entries. Null means no limit has been set.
     */
    private Date cacheLimitDate;
    private HttpCacheInfoType type;
    private boolean secure;

    public HttpCacheInfo() {
        this.setMode(HttpCacheInfoMode.ALWAYS);
        this.type = HttpCacheInfoType.LIGHT;
    }

    public Date getCacheLimitDate() {
        return cacheLimitDate;
    }

    public void setCacheLimitDate(Date cacheLimitDate) {
        this.cacheLimitDate = cacheLimitDate;
    }

    /**
     * The limit is computed from the moment of the call through DateUtils.dateByAddingSeconds, so
     * the same duration set later gives a later date.
     */
    public void setCacheDuration(int duration) {
        this.setCacheLimitDate(DateUtils.dateByAddingSeconds(new Date(), duration));
    }

    public HttpCacheInfoType getType() {
        return type;
    }

    public void setType(HttpCacheInfoType type) {
        this.type = type;
    }

    public boolean isSecure() {
        return secure;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    /**
     * mode is left out here and in equals, so two infos that differ only in mode are equal and
     * hash alike.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((cacheLimitDate == null) ? 0 : cacheLimitDate.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false.
        result = prime * result + (secure ? 1231 : 1237);
        result = prime * result + ((type == null) ? 0 : type.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        HttpCacheInfo other = (HttpCacheInfo) obj;
        if (cacheLimitDate == null) {
            if (other.cacheLimitDate != null) {
                return false;
            }
        } else if (!cacheLimitDate.equals(other.cacheLimitDate)) {
            return false;
        }
        if (secure != other.secure) {
            return false;
        }
        return type == other.type;
    }

    @Override
    public String toString() {
        return String.format("HttpCacheInfo [cacheLimitDate=%s, type=%s, secure=%s]", cacheLimitDate, type, secure);
    }

    public static HttpCacheInfo newCacheInfo(int cacheDuration) {
        HttpCacheInfo cacheInfo = new HttpCacheInfo();
        cacheInfo.setCacheDuration(cacheDuration);
        return cacheInfo;
    }

    public HttpCacheInfoMode getMode() {
        return this.mode;
    }

    public void setMode(HttpCacheInfoMode mode) {
        this.mode = mode;
    }
}
