package com.zaltarix.libraries.network.interfaces.caches;

import com.zaltarix.libraries.foundation.interfaces.repositories.IRepository;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.caches.HttpCache;
import com.zaltarix.libraries.network.classes.caches.HttpCacheCriteria;

import java.util.List;

/**
 * Repository of cached HTTP responses, looked up by {@link HttpCacheCriteria}.
 */
public interface IHttpCacheRepository extends IRepository<HttpCacheCriteria, HttpCacheCriteria, HttpCache> {

    /**
     * Removes the entries whose cache limit date has passed.
     */
    void removeOutOfDate();

    /**
     * Gets the entries whose cache limit date has passed.
     *
     * @param resultListener the result listener
     */
    void getOutOfDate(ITaskResultListener<List<HttpCache>> resultListener);
}
