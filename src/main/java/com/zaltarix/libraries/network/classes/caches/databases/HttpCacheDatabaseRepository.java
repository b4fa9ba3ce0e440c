/*
 * Persists HttpCache entries in the table described by HttpCacheTableSchema, using the two model
 * proxies to map between rows and objects. Entries whose info is marked secure have their url, and
 * on add their response, encrypted with SQLUtils before writes and deletes. The read overrides
 * wrap each callback so such entries are decrypted in place before the caller sees them. Find and
 * search filter on the url column. Expiry compares cache_limit_date with the current time.
 */
package com.zaltarix.libraries.network.classes.caches.databases;

import com.zaltarix.libraries.foundation.classes.factories.MappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseMappingModelFactory;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.classes.utils.StreamUtils;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.caches.HttpCache;
import com.zaltarix.libraries.network.classes.caches.HttpCacheCriteria;
import com.zaltarix.libraries.network.interfaces.caches.IHttpCacheRepository;
import com.zaltarix.libraries.sql.classes.repositories.AbstractMappingDatabaseRepository;
import com.zaltarix.libraries.sql.classes.utils.SQLUtils;
import com.zaltarix.libraries.sql.interfaces.builders.IExpressionBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.Operator;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.IDeleteRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.ISelectRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.databases.IDatabaseConnection;
import com.zaltarix.libraries.sql.interfaces.databases.statements.IStatement;
import com.zaltarix.libraries.sql.interfaces.models.IRequest;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

public class HttpCacheDatabaseRepository extends AbstractMappingDatabaseRepository<HttpCacheCriteria, HttpCacheCriteria, HttpCache> implements IHttpCacheRepository {

    public HttpCacheDatabaseRepository(IDatabaseConnection connection) {
        super(connection, new MappingModelFactory(new HttpCacheModelProxy()), new ReverseMappingModelFactory(new HttpCacheReverseModelProxy()), new HttpCacheTableSchema(connection));
    }

    /**
     * Swaps the item's url and response for encrypted copies only around super.add, then restores
     * the original references, so the caller's object keeps its plain values. If reading the
     * response fails, the error is logged and nothing is stored; the item is still unchanged at
     * that point.
     */
    @Override
    public void add(HttpCache item) {
        InputStream input = item.getResponse();
        String url = item.getUrl();
        if (item.getInfo() != null && item.getInfo().isSecure()) {
            if (input != null) {
                try {
                    item.setResponse(new ByteArrayInputStream(SQLUtils.encrypt(StreamUtils.read(input))));
                } catch (IOException e) {
                    LogManager.e(e);
                    return;
                }
            }
            // url is the primary key, so secure entries are keyed by their encrypted url.
            item.setUrl(SQLUtils.encrypt(url));
        }
        super.add(item);
        if (item.getInfo() != null && item.getInfo().isSecure()) {
            item.setResponse(input);
            item.setUrl(url);
        }
    }

    /**
     * Only the url is encrypted, because deletion goes by the primary key. This matches the row
     * written by add only when encrypting the same url yields the same text.
     */
    @Override
    public void remove(HttpCache item) {
        String url = item.getUrl();
        if (item.getInfo() != null && item.getInfo().isSecure()) {
            item.setUrl(SQLUtils.encrypt(url));
        }
        super.remove(item);
        if (item.getInfo() != null && item.getInfo().isSecure()) {
            item.setUrl(url);
        }
    }

    /**
     * A null criteria, or one without a URL, adds no condition, so the query runs over the whole
     * table. Otherwise it adds url = bound value to the main WHERE clause. Encryption here follows
     * criteria.isSecure, not any stored info.
     */
    private void prepare(ISelectRequestBuilder selectRequestBuilder, HttpCacheCriteria criteria) {
        if (criteria != null && criteria.getURL() != null) {
            String url = criteria.getURL().toString();
            if (url != null && criteria.isSecure()) {
                url = SQLUtils.encrypt(url);
            }
            IExpressionBuilder expressionBuilder = selectRequestBuilder.getMain().getWhere();
            expressionBuilder.add(HttpCacheTableSchema.URL);
            expressionBuilder.add(Operator.EQUAL);
            expressionBuilder.bind(url);
        }
    }

    @Override
    protected void prepareFind(ISelectRequestBuilder selectRequestBuilder, HttpCacheCriteria criteria) {
        this.prepare(selectRequestBuilder, criteria);
    }

    @Override
    protected void prepareSearch(ISelectRequestBuilder selectRequestBuilder, HttpCacheCriteria criteria) {
        this.prepare(selectRequestBuilder, criteria);
    }

    /**
     * Deletes, in one statement, every row whose cache_limit_date is before now. Failures are
     * logged, not thrown, and the statement is closed either way.
     */
    @Override
    public void removeOutOfDate() {
        IDeleteRequestBuilder deleteRequestBuilder = this.getConnection().getBuilderFactory().newDeleteRequestBuilder();
        deleteRequestBuilder.setTableName(this.getTableName());
        IExpressionBuilder expressionBuilder = deleteRequestBuilder.getWhere();
        expressionBuilder.add(HttpCacheTableSchema.CACHE_LIMIT_DATE);
        expressionBuilder.add(Operator.LOWER_THAN);
        expressionBuilder.bind(new Date());
        IStatement st = this.getConnection().createStatement();
        try {
            st.executeUpdate(deleteRequestBuilder.buildRequest());
        } catch (Exception e) {
            LogManager.e(e);
        } finally {
            st.close();
        }
    }

    /**
     * Uses the same date condition as removeOutOfDate, but goes through the readListRepository
     * override, so secure entries reach the callback decrypted.
     */
    @Override
    public void getOutOfDate(ITaskResultListener<List<HttpCache>> callback) {
        ISelectRequestBuilder selectRequestBuilder = this.createSelectRequestBuilder();
        IExpressionBuilder expressionBuilder = selectRequestBuilder.getMain().getWhere();
        expressionBuilder.add(HttpCacheTableSchema.CACHE_LIMIT_DATE);
        expressionBuilder.add(Operator.LOWER_THAN);
        expressionBuilder.bind(new Date());
        this.readListRepository(selectRequestBuilder.buildRequest(), callback);
    }

    /**
     * Keeps the caller's callback, which may be null, for the anonymous listeners below.
     */
    private abstract class TaskCacheResultListener<T> implements ITaskResultListener<T> {

        private ITaskResultListener<T> callback;

        public TaskCacheResultListener(ITaskResultListener<T> callback) {
            this.callback = callback;
        }

        public ITaskResultListener<T> getCallback() {
            return this.callback;
        }

        /**
         * Only for items whose info is secure: decrypts the url, then reads the whole response and
         * decrypts it into a new stream. If reading fails, the response becomes null while the url
         * stays decrypted.
         */
        public void ensure(HttpCache item) {
            if (item != null && item.getInfo() != null && item.getInfo().isSecure()) {
                item.setUrl(SQLUtils.decrypt(item.getUrl()));
                if (item.getResponse() != null) {
                    try {
                        item.setResponse(new ByteArrayInputStream(SQLUtils.decrypt(StreamUtils.read(item.getResponse()))));
                    } catch (IOException e) {
                        LogManager.e(e);
                        item.setResponse(null);
                    }
                }
            }
        }

    }

    /**
     * Decrypts only results that carry no exception. The result, failed or not, is then forwarded
     * to the caller's callback when one was given.
     */
    @Override
    protected void readRepository(IRequest request, ITaskResultListener<HttpCache> callback) {
        super.readRepository(request, new TaskCacheResultListener<HttpCache>(callback) {

            @Override
            public void onResult(TaskResponse<HttpCache> result) {
                if (result.getException() == null) {
                    this.ensure(result.getResult());
                }
                if (this.getCallback() != null) {
                    this.getCallback().onResult(result);
                }
            }

        });
    }

    @Override
    protected void readListRepository(IRequest request, ITaskResultListener<List<HttpCache>> callback) {
        // Decrypts each item of a non-null list before forwarding. A null list is passed on
        // unchanged.
        super.readListRepository(request, new TaskCacheResultListener<List<HttpCache>>(callback) {

            @Override
            public void onResult(TaskResponse<List<HttpCache>> result) {
                if (result.getException() == null) {
                    List<HttpCache> list = result.getResult();
                    if (list != null) {
                        for (HttpCache item : list) {
                            this.ensure(item);
                        }
                    }
                }
                if (this.getCallback() != null) {
                    this.getCallback().onResult(result);
                }
            }

        });
    }
}
