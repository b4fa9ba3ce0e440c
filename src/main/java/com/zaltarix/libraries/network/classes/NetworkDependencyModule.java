/*
 * Registers the network library's dependencies when setUp runs: the web service implementation for
 * IHttpWebService, an IHttpCacheRepository provider that chooses a shared cache manager from
 * request options, one repository provider bound to both cache manager classes, and a separate
 * SQLite connection for each manager in the cache directory. Every registration sits in one try
 * block, so a failure skips all the registrations after it.
 */
package com.zaltarix.libraries.network.classes;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyModule;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.utils.FileUtils;
import com.zaltarix.libraries.foundation.interfaces.dependencies.IDependencyProvider;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfo;
import com.zaltarix.libraries.network.classes.caches.HttpCacheRepositoryDependencyProvider;
import com.zaltarix.libraries.network.classes.caches.managers.HttpCacheFileManager;
import com.zaltarix.libraries.network.classes.caches.managers.HttpCacheManager;
import com.zaltarix.libraries.network.classes.webservices.HttpWebService;
import com.zaltarix.libraries.network.interfaces.caches.IHttpCacheRepository;
import com.zaltarix.libraries.network.interfaces.webservices.IHttpWebService;
import com.zaltarix.libraries.sql.interfaces.databases.IDatabaseConnection;
import com.zaltarix.libraries.sqlite.classes.dependencies.SQLiteDatabaseConnectionDependencyProvider;

import java.io.File;
import java.util.Locale;
import java.util.Map;

/**
 * @exclude
 */
public class NetworkDependencyModule extends DependencyModule {

    @Override
    public void setUp() {
        try {
            this.register(HttpWebService.class, IHttpWebService.class);
            this.register(new IDependencyProvider() {
                @Override
                public Object provide(Map<String, Object> options) {
                    if (options != null) {
                        // The caller must put an HttpCacheInfo under this key; without it, or with
                        // a null type, the provider returns null.
                        HttpCacheInfo cacheInfo = (HttpCacheInfo)options.get("DGNCacheInfoOption");
                        if (cacheInfo != null && cacheInfo.getType() != null) {
                            // LIGHT selects the shared HttpCacheManager and HEAVY the shared
                            // HttpCacheFileManager, so repeated requests of one type get the same
                            // instance.
                            switch (cacheInfo.getType()) {
                                case LIGHT: {
                                    return HttpCacheManager.getSharedInstance();
                                }
                                case HEAVY: {
                                    return HttpCacheFileManager.getSharedInstance();
                                }
                                default:
                                    break;
                            }
                        }
                    }
                    // Reached when options are null, the cache info is absent, its type is null,
                    // or the type matches neither case.
                    return null;
                }
            }, IHttpCacheRepository.class);

            //Associate cache manager with their cache manager repository
            HttpCacheRepositoryDependencyProvider cacheRepositoryProvider = new HttpCacheRepositoryDependencyProvider();
            // The same provider instance answers IHttpCacheRepository requests registered under
            // either manager class.
            this.register(cacheRepositoryProvider, IHttpCacheRepository.class, HttpCacheManager.class);
            this.register(cacheRepositoryProvider, IHttpCacheRepository.class, HttpCacheFileManager.class);

            // Both database files below are created in this directory.
            File cacheDir = FileUtils.getCacheDir();

            //Database connection
            register(
                    new SQLiteDatabaseConnectionDependencyProvider(
                            cacheDir,
                            String.format(Locale.US, "%s.db", HttpCacheManager.class.getSimpleName().toLowerCase(Locale.US))
                    ),
                    IDatabaseConnection.class,
                    HttpCacheManager.class
            );
            // The file name comes from the class's simple name, giving "httpcachefilemanager.db"
            // here and "httpcachemanager.db" above; Locale.US keeps the lowercase form independent
            // of the device locale.
            register(
                    new SQLiteDatabaseConnectionDependencyProvider(
                            cacheDir,
                            String.format(Locale.US, "%s.db", HttpCacheFileManager.class.getSimpleName().toLowerCase(Locale.US))
                    ),
                    IDatabaseConnection.class,
                    HttpCacheFileManager.class
            );

        } catch (Exception e) {
            // Exceptions are logged rather than rethrown, so setUp itself never throws them.
            LogManager.e(e);
        }
    }
}
