/*
 * Supplies the cache repository to the dependency system. Each provide call asks the shared
 * DependencyInjectorManager for an IDatabaseConnection, passing the same options map, and wraps it
 * in a new HttpCacheDatabaseRepository.
 */
package com.zaltarix.libraries.network.classes.caches;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorManager;
import com.zaltarix.libraries.foundation.interfaces.dependencies.IDependencyProvider;
import com.zaltarix.libraries.network.classes.caches.databases.HttpCacheDatabaseRepository;
import com.zaltarix.libraries.sql.interfaces.databases.IDatabaseConnection;

import java.util.Map;

public class HttpCacheRepositoryDependencyProvider implements IDependencyProvider {

    @Override
    public Object provide(Map<String, Object> options) {
        return new HttpCacheDatabaseRepository(DependencyInjectorManager.getSharedInstance().inject(IDatabaseConnection.class, options));
    }
}
