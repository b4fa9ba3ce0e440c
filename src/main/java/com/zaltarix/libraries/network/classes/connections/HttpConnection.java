/*
 * Runs one HTTP request on a background task and reports the result to a listener, with an
 * optional response cache and retries on timeout. HttpConnection is the public handle. Each
 * start() builds a fresh InnerHttpConnection from the same request, progress listener and
 * delegate, then relays that inner connection's finished and failed events. On a socket timeout it
 * restarts while retries remain. InnerHttpConnection may serve an unexpired cached response.
 * Otherwise doInBackground moves URL credentials into a basic authorization, sets headers and any
 * client certificate, streams the body in chunks and buffers the whole response in memory.
 * onPostExecute then stores a network response in the cache and hands it on, or reports the
 * returned exception, after which code, headers and data are read through the getters.
 */
package com.zaltarix.libraries.network.classes.connections;

import android.util.Log;

import com.zaltarix.libraries.foundation.classes.accounts.Account;
import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorManager;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.tasks.AsyncTask;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.classes.utils.ApiUtils;
import com.zaltarix.libraries.foundation.classes.utils.DateUtils;
import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.authorizations.basic.HttpBasicAuthorization;
import com.zaltarix.libraries.network.classes.builders.URLBuilder;
import com.zaltarix.libraries.network.classes.caches.HttpCache;
import com.zaltarix.libraries.network.classes.caches.HttpCacheCriteria;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfo;
import com.zaltarix.libraries.network.classes.caches.HttpCacheInfoMode;
import com.zaltarix.libraries.network.classes.exceptions.HttpConnectionException;
import com.zaltarix.libraries.network.classes.informations.NetworkInformationManager;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.network.interfaces.caches.IHttpCacheRepository;
import com.zaltarix.libraries.network.interfaces.connections.IHttpConnectionDelegate;
import com.zaltarix.libraries.network.interfaces.connections.IHttpConnectionListener;
import com.zaltarix.libraries.network.interfaces.connections.IHttpConnectionProgressListener;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

/**
 * <b>HttpConnection is a cancelable task that manages a network request.<b> </b>
 */
public class HttpConnection implements ICancelableTask {

    /** The Constant DEPENDENCY_CACHE_INFO_OPTION. */
    public static final String DEPENDENCY_CACHE_INFO_OPTION = "DGNCacheInfoOption";

    /**
     * <b>IInnerHttpConnectionListener is an interface that represents an internal listener.<b> This listener is used to
     * determine if network calls finish their task and to know their status correctly. </b>
     */
    public interface IInnerHttpConnectionListener {

        /**
         * Call events to notify that the network connection has ended.
         *
         * @param connection the network connection
         */
        void connectionFinishedLoading(InnerHttpConnection connection);

        /**
         * Call events to notify that network communication has been interrupted due to an error.
         *
         * @param connection the network connection
         * @param exception  the exception
         */
        void connectionFailed(InnerHttpConnection connection, Exception exception);
    }

    /**
     * <b>InnerHttpConnection is an asynchronous task that manage in particular a network request.<b> </b>
     */
    public class InnerHttpConnection extends AsyncTask<Void, Integer, Object> implements ICancelableTask {

        /** The Constant BUFFER_SIZE. */
        private static final int BUFFER_SIZE = 2048;

        /** The Constant UPLOAD_STATE. */
        private static final int UPLOAD_STATE = 1;

        /** The Constant DOWNLOAD_STATE. */
        private static final int DOWNLOAD_STATE = 2;

        /** The request. */
        private HttpRequest request;

        /** The inputStream. */
        private InputStream receivedData;

        /** The listener. */
        private IInnerHttpConnectionListener listener;

        /**
         * Held weakly, like the progress listener, so this connection does not keep the delegate
         * alive; getConnectionDelegate returns null once it has been collected.
         */
        private WeakReference<IHttpConnectionDelegate> connectionDelegate;

        /** The progress listener. */
        private WeakReference<IHttpConnectionProgressListener> progressListener;

        /** The cache repository. */
        private IHttpCacheRepository cacheRepository;

        /** Defines if connection is started. */
        private boolean isStarting;

        /** Defines if the connection cache is found */
        private boolean cacheFound;

        /**
         * HTTP status of the last network attempt, including error responses; reset to 0 by
         * start() and left at 0 when the response comes from the cache.
         */
        private int responseCode;

        /**
         * Header fields of the last network or error response; reset to null by start() and left
         * null on a cache hit.
         */
        private Map<String,List<String>> responseHeaders;

        /**
         * Creates an unbound connection; a request must be set before start(), which dereferences
         * it at once.
         */
        public InnerHttpConnection() {
            this(null, null, null, null);
        }

        /**
         * Binds a request and completion listener, with no progress listener or delegate.
         */
        public InnerHttpConnection(HttpRequest request, IInnerHttpConnectionListener listener) {
            this(request, listener, null, null);
        }

        /**
         * Goes through the setters, so the progress listener and delegate are wrapped in weak
         * references even when null, then may change the process-wide keep-alive setting.
         */
        public InnerHttpConnection(HttpRequest request, IInnerHttpConnectionListener listener, IHttpConnectionProgressListener progressListener, IHttpConnectionDelegate connectionDelegate) {
            super();
            this.setRequest(request);
            this.setListener(listener);
            this.setProgressListener(progressListener);
            this.setConnectionDelegate(connectionDelegate);
            this.disableConnectionReuseIfNecessary();
        }

        /**
         * Start the connection, check if an unexpired stored copy is present in the cache and execute the asynchronous task if necessary.
         */
        public void start() {
            // Lets the request finish preparing itself before its URL and cache info are read
            // below; the three resets clear results left by an earlier attempt on this object.
            this.getRequest().prepare();
            this.cacheFound = false;
            this.responseCode = 0;
            this.responseHeaders = null;
            IHttpCacheRepository repository = this.getCacheRepository();
            HttpCacheInfo cacheInfo = this.getRequest().getCacheInfo();
            // The cache is skipped and the request goes straight to the network when there is no
            // cache info, or when no repository could be injected for it.
            if (repository == null || cacheInfo == null) {
                this.executeTask();
            } else {
                // The cache is consulted only in ALWAYS mode or when no network is available;
                // otherwise the network is used first, though onPostExecute may still store its
                // response.
                if (cacheInfo.getMode() == HttpCacheInfoMode.ALWAYS || !NetworkInformationManager.getSharedInstance().isNetworkAvailable()) {
                    // Entries are matched on the request URL and the secure flag of the request's
                    // cache info.
                    HttpCacheCriteria criteria = new HttpCacheCriteria();
                    criteria.setURL(this.getRequest().getURL());
                    criteria.setSecure(cacheInfo.isSecure());
                    repository.find(criteria, new ITaskResultListener<HttpCache>() {

                        @Override
                        public void onResult(TaskResponse<HttpCache> response) {
                            // A lookup error, a missing entry, an entry without info, or one whose
                            // limit date is not after now all fall through to a network request.
                            if (response.getException() == null) {
                                HttpCache cache = response.getResult();
                                if (cache != null) {
                                    HttpCacheInfo info = cache.getInfo();
                                    if (info != null && DateUtils.isAfterNow(info.getCacheLimitDate())) {
                                        // Serves the stored response. cacheFound tells
                                        // onPostExecute not to store it again, and the response
                                        // code stays 0 with null headers.
                                        InnerHttpConnection.this.receivedData = cache.getResponse();
                                        InnerHttpConnection.this.cacheFound = true;
                                        if (InnerHttpConnection.this.listener != null) {
                                            InnerHttpConnection.this.listener.connectionFinishedLoading(InnerHttpConnection.this);
                                        }
                                        // Returning here skips executeTask, so a valid cache hit
                                        // never opens a connection.
                                        return;
                                    }
                                }
                            }
                            // Reached on every cache miss, so in ALWAYS mode an expired entry is
                            // refreshed from the network.
                            InnerHttpConnection.this.executeTask();
                        }
                    });
                } else {
                    this.executeTask();
                }
            }
        }

        /**
         * The cached stream on a hit, or a ByteArrayInputStream holding the whole downloaded body;
         * null before a successful finish.
         */
        public InputStream getReceivedData() {
            return this.receivedData;
        }

        @Override
        public boolean isStarted() {
            // Set to true once doInBackground begins on the worker; nothing here sets it back to
            // false.
            return this.isStarting;
        }

        public HttpRequest getRequest() {
            return this.request;
        }

        /**
         * Ignored once the background task has started, so the request being sent is not swapped
         * during the transfer.
         */
        public void setRequest(HttpRequest request) {
            if (!this.isStarting) {
                this.request = request;
            }
        }

        public IInnerHttpConnectionListener getListener() {
            return this.listener;
        }

        public void setListener(IInnerHttpConnectionListener listener) {
            this.listener = listener;
        }

        public IHttpConnectionProgressListener getProgressListener() {
            // Null when no listener was given or it has been garbage collected.
            return (this.progressListener != null) ? this.progressListener.get() : null;
        }

        public void setProgressListener(IHttpConnectionProgressListener progressListener) {
            this.progressListener = new WeakReference<>(progressListener);
        }

        /**
         * Lazily injects a repository through DependencyInjectorManager, passing the request's
         * cache info under DEPENDENCY_CACHE_INFO_OPTION. With no request or no cache info nothing
         * is injected, and the lookup is tried again on the next call. An injected repository is
         * kept for later calls.
         */
        public IHttpCacheRepository getCacheRepository() {
            if (this.cacheRepository == null) {
                HttpRequest request = this.getRequest();
                if (request != null) {
                    HttpCacheInfo info = request.getCacheInfo();
                    if (info != null) {
                        Map<String, Object> options = new HashMap<String, Object>();
                        options.put(DEPENDENCY_CACHE_INFO_OPTION, info);
                        IHttpCacheRepository repository = DependencyInjectorManager.getSharedInstance().inject(IHttpCacheRepository.class, options);
                        this.setCacheRepository(repository);
                    }
                }
            }
            return this.cacheRepository;
        }

        /**
         * A repository set here makes getCacheRepository skip injection.
         */
        public void setCacheRepository(IHttpCacheRepository cacheRepository) {
            this.cacheRepository = cacheRepository;
        }

        @Override
        public void cancel() {
            // Asks the task to stop, interrupting the worker if possible; doInBackground also
            // polls isCancelled between steps and returns null, which onPostExecute ignores.
            super.cancel(true);
        }

        /**
         * Execute task.
         */
        protected void executeTask() {
            // Only a PENDING task is executed, since a task can run once; a later call on the same
            // object does nothing.
            if (this.getStatus() == Status.PENDING) {
                URL logURL = this.getRequest().getURL();
                // When the URL carries user info, a copy without the account is logged instead, so
                // credentials given as user:password@host stay out of the log.
                if (logURL.getUserInfo() != null) {
                    // Keep account credentials out of the logs
                    URLBuilder logBuilder = new URLBuilder(logURL);
                    logBuilder.setAccount(null);
                    logURL = logBuilder.buildURL();
                }
                LogManager.i(logURL);
                Log.d("conect", logURL.toString());
                // Runs doInBackground on a worker; onProgressUpdate and onPostExecute follow with
                // its progress and result.
                this.execute();
            }
        }

        @Override
        protected Object doInBackground(Void... params) {
            this.isStarting = true;
            URL url = this.request.getURL();
            HttpURLConnection connection = null;
            ByteArrayOutputStream output = null;
            String authority = url.getAuthority();
            if (authority != null) {
                int index = authority.lastIndexOf("@");
                if (index > -1) {
                    authority = authority.substring(0, index);
                    if (this.request.getAuthorization() == null) {
                        String[] data = authority.split(":");
                        if (data.length == 2) {
                            this.request.setAuthorization(new HttpBasicAuthorization(new Account(data[0], data[1])));
                        }
                    }
                }
                // The account is stripped from the URL whenever there is an authority, so
                // credentials are sent only through the Authorization header.
                URLBuilder builder = new URLBuilder(url);
                builder.setAccount(null);
                url = builder.buildURL();
            }
            try {
                connection = (HttpURLConnection) url.openConnection();
                // The request timeout applies both to connecting and to each read; exceeding
                // either throws SocketTimeoutException, which the outer connection may retry.
                connection.setConnectTimeout(this.request.getTimeout());
                connection.setReadTimeout(this.request.getTimeout());
                connection.setRequestMethod(this.request.getHttpMethod());
                // Authorization header if exists
                if (this.request.getAuthorization() != null) {
                    // An authorization already on the request takes precedence; URL credentials
                    // were only used above when it was null.
                    String authorization = this.request.getAuthorization().getAuthorizationHeader(this.request);
                    connection.setRequestProperty("Authorization", authorization);
                }
                // Define custom header fields
                Map<String, String> headers = this.request.getAllHttpHeaderFields();
                if (headers != null && !headers.isEmpty()) {
                    // Custom headers are applied after Authorization, so a custom Authorization
                    // entry replaces the computed one.
                    Set<String> keys = headers.keySet();
                    for (String key : keys) {
                        connection.setRequestProperty(key, headers.get(key));
                    }
                }

                // Check if task has been cancelled after setting all request
                // headers
                if (this.isCancelled()) {
                    // Cancelled before anything is sent; the null result gives onPostExecute
                    // nothing to report.
                    connection.disconnect();
                    return null;
                }

                // SSL Certificate
                if (this.request.getCertificate() != null) {

                    // For client-certificate authentication, the request's keystore feeds a key
                    // manager. A TLS context with those key managers and default trust managers
                    // (null) supplies the socket factory. The cast requires an https URL; with
                    // another scheme the resulting exception is returned as the failure.
                    KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                    String password = this.request.getCertificatePassword();
                    // A null password is passed on as null, not as an empty array.
                    kmf.init(this.request.getCertificate().getKeystore(), (password != null) ? password.toCharArray() : null);
                    SSLContext sslContext = SSLContext.getInstance("TLS");
                    sslContext.init(kmf.getKeyManagers(), null, new SecureRandom());
                    SSLSocketFactory sc = sslContext.getSocketFactory();
                    ((HttpsURLConnection)connection).setSSLSocketFactory(sc);


                }

                // Notify the delegate before sending the request
                if (this.getConnectionDelegate() != null) {
                    // Called before the body is written and before any connect, so the delegate
                    // sees the fully configured but unconnected connection.
                    this.getConnectionDelegate().willSendRequest(connection);
                }

                // Execute HTTP Request
                byte[] data = this.request.getHttpBody();
                int length = 0;
                int totalWritten = 0;
                boolean publishProgress = false;

                if (this.progressListener != null && this.progressListener != null) {
                    publishProgress = true;
                }
                if (data != null) {
                    connection.setDoOutput(true);
                    // Fixed-length streaming sends Content-Length up front and streams the body
                    // instead of buffering it inside the connection.
                    connection.setFixedLengthStreamingMode(data.length);

                    OutputStream out = new BufferedOutputStream(connection.getOutputStream());
                    // Writes full 2048-byte chunks while more than a chunk remains, checking for
                    // cancellation before each. For a 5000-byte body, chunks end at 2048 (progress
                    // 40) and 4096 (progress 81); 6144 is not below 5000, so the loop stops.
                    while (totalWritten + BUFFER_SIZE < data.length) {
                        if (this.isCancelled()) {
                            connection.disconnect();
                            return null;
                        }
                        out.write(data, totalWritten, BUFFER_SIZE);
                        totalWritten += BUFFER_SIZE;
                        if (publishProgress) {
                            int progress = (int) (totalWritten * (100.0 / data.length));
                            this.publishProgress(UPLOAD_STATE, progress);
                        }

                    }

                    // For a non-empty body the remainder is 1 to 2048 bytes (904 in the example
                    // above) and is followed by a final 100. An empty body writes nothing and
                    // reports no upload progress.
                    length = (data.length - totalWritten);
                    if (length > 0) {
                        out.write(data, totalWritten, length);
                        if (publishProgress) {
                            this.publishProgress(UPLOAD_STATE, 100);
                        }
                    }
                    // Closing the stream completes the upload before the response is requested.
                    out.flush();
                    out.close();
                }

                // Read the response
                data = new byte[BUFFER_SIZE];
                totalWritten = 0;
                // -1 when the server sends no Content-Length, which disables download progress.
                int contentLength = connection.getContentLength();
                boolean gziped = false;
                String contentEncoding = connection.getContentEncoding();
                if (contentEncoding != null) {
                    gziped = contentEncoding.equals("gzip");
                }
                // getInputStream throws for error statuses such as 404, which sends control to the
                // catch block that reads the error stream instead.
                InputStream in = new BufferedInputStream(connection.getInputStream());
                // The whole response is accumulated in memory before it is handed on.
                output = new ByteArrayOutputStream();
                if (this.isCancelled()) {
                    connection.disconnect();
                    return null;
                }
                // Download progress is the running byte count over Content-Length: with 10000
                // declared bytes, a first read of 2048 reports 20.
                while ((length = in.read(data)) > 0) {
                    if (this.isCancelled()) {
                        connection.disconnect();
                        return null;
                    }
                    output.write(data, 0, length);
                    // Progress is only reported when the content length is
                    // known and the content is not gzip encoded
                    if ((contentLength > -1) && !gziped) {
                        totalWritten += length;
                        if (publishProgress) {
                            int progress = (int) (totalWritten * (100.0 / contentLength));
                            this.publishProgress(DOWNLOAD_STATE, progress);
                        }
                    }
                }

                // Read after the body, so a successful exchange records its status and headers for
                // the getters.
                this.responseCode = connection.getResponseCode();
                this.responseHeaders = connection.getHeaderFields();

            } catch (Exception e) {
                // With a connection open, the status and error body become an
                // HttpConnectionException carrying both. If reading them throws an IOException,
                // the original exception is returned instead, as it is when the connection was
                // never opened.
                if (connection != null) {
                    try {
                        int errorCode = connection.getResponseCode();
                        byte[] data = new byte[BUFFER_SIZE];
                        int length = 0;
                        this.responseCode = errorCode;
                        this.responseHeaders = connection.getHeaderFields();
                        ByteArrayOutputStream err = new ByteArrayOutputStream();
                        InputStream in = new BufferedInputStream(connection.getErrorStream());

                        while ((length = in.read(data)) > 0) {
                            err.write(data, 0, length);
                        }
                        connection.disconnect();
                        // Decoded with the platform default charset.
                        String text = new String(err.toByteArray());
                        HttpConnectionException connectionException = new HttpConnectionException("Connection failed with response code : " + errorCode + " for URL " + url + " with message : "
                                + text, e);
                        connectionException.setRawData(text);
                        connectionException.setErrorCode(errorCode);
                        return connectionException;
                    } catch (IOException e1) {
                        connection.disconnect();
                    }
                }
                // Returned rather than thrown, so onPostExecute reports it through
                // connectionFailed.
                return e;

            }
            // The body survives the disconnect as a ByteArrayInputStream copied from the buffer.
            if (connection != null) {
                connection.disconnect();
            }
            // onPostExecute treats a ByteArrayInputStream as success.
            return (output != null) ? new ByteArrayInputStream(output.toByteArray()) : null;
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            // values holds the state constant, then the percentage, as passed to publishProgress.
            // Any state other than DOWNLOAD_STATE is reported as upload, and the listener receives
            // the outer HttpConnection, not this task.
            if (!this.isCancelled() && this.progressListener != null && this.progressListener.get() != null) {
                if (values [0] == DOWNLOAD_STATE) {
                    this.progressListener.get().downloadProgressChanged(HttpConnection.this, values [1]);
                } else {
                    this.progressListener.get().uploadProgressChanged(HttpConnection.this, values [1]);
                }
            }
        }

        @Override
        protected void onPostExecute(Object result) {
            // A null result, from cancellation, produces no callback at all.
            if (result != null) {
                // An exception result goes to connectionFailed, where the outer listener may turn
                // a socket timeout into a retry.
                if (result instanceof Exception && this.listener != null) {
                    this.listener.connectionFailed(this, (Exception) result);
                }
                if (result instanceof ByteArrayInputStream) {
                    this.receivedData = (InputStream) result;

                    IHttpCacheRepository repository = this.getCacheRepository();
                    HttpCacheInfo cacheInfo = this.getRequest().getCacheInfo();
                    // A network response is stored under the request URL with its cache info,
                    // whatever the mode, when a repository exists; cacheFound prevents storing
                    // data that came from the cache.
                    if (repository != null && cacheInfo != null && !this.cacheFound) {
                        HttpCache cache = new HttpCache();
                        cache.setUrl(this.getRequest().getURL().toString());
                        cache.setResponse(this.receivedData);
                        cache.setInfo(this.getRequest().getCacheInfo());
                        repository.add(cache);
                    }

                    if (this.listener != null) {
                        this.listener.connectionFinishedLoading(this);
                    }
                }
            }

        }

        private void disableConnectionReuseIfNecessary() {
            // Disable HTTP keep-alive below API level 8
            if (!ApiUtils.hasApi(8)) {
                // A process-wide system property, so it affects every HttpURLConnection, not only
                // this one.
                System.setProperty("http.keepAlive", "false");
            }
        }

        // ******************************* Debug ********************************

        @Override
        public String toString() {
            return "HttpConnection [request=" + this.request + ", " + "receivedData=" + this.receivedData + ", listener=" + this.listener + ", progressListener="
                    + this.progressListener + ", cacheRepository=" + this.cacheRepository + ", isStarting="
                    + this.isStarting + ", cacheFound=" + this.cacheFound + ", #parent=" + super.toString() + "]";
        }

        /**
         * 0 until a network or error response has been read.
         */
        public int getResponseCode() {
            return responseCode;
        }

        public Map<String, List<String>> getResponseHeaders() {
            return responseHeaders;
        }

        public IHttpConnectionDelegate getConnectionDelegate() {
            return (this.connectionDelegate != null) ? this.connectionDelegate.get(): null;
        }

        public void setConnectionDelegate(IHttpConnectionDelegate connectionDelegate) {
            this.connectionDelegate = new WeakReference<>(connectionDelegate);
        }
    }

    /** The number of retries left on timeout. */
    private int retriesOnTimeout;

    /** The request. */
    private HttpRequest request;

    /**
     * Replaced on each start(), so the getters below describe only the latest attempt.
     */
    private InnerHttpConnection innerHttpConnection;

    /** The listener. */
    private IHttpConnectionListener listener;

    /** The progress listener. */
    private WeakReference<IHttpConnectionProgressListener> progressListener;

    /** The connection connectionDelegate  */
    private WeakReference<IHttpConnectionDelegate> connectionDelegate;

    public HttpConnection() {
        this(null, null, null, null);
    }

    public HttpConnection(HttpRequest request, IHttpConnectionListener listener) {
        this(request, listener, null, null);
    }

    /**
     * The retry budget is copied from the request once, here. It is shared by every attempt of
     * this object and is not restored when start() is called again.
     */
    public HttpConnection(HttpRequest request, IHttpConnectionListener listener, IHttpConnectionProgressListener progressListener, IHttpConnectionDelegate connectionDelegate) {
        // A null request gives no retries on timeout.
        this.retriesOnTimeout = (request != null) ? request.getRetriesOnTimeout() : 0;
        this.request = request;
        this.setListener(listener);
        this.setProgressListener(progressListener);
        this.setConnectionDelegate(connectionDelegate);
    }

    @Override
    public boolean isStarted() {
        // False before the first start().
        return (this.innerHttpConnection != null) ? this.innerHttpConnection.isStarted() : false;
    }

    @Override
    public void cancel() {
        // Cancels only the current attempt; before start() this does nothing.
        if (this.innerHttpConnection != null) {
            this.innerHttpConnection.cancel();
        }
    }

    /**
     * Null before start().
     */
    public AsyncTask.Status getStatus() {
        return (this.innerHttpConnection != null) ? this.innerHttpConnection.getStatus() : null;
    }

    /**
     * Each call builds a new inner connection from the same request, which is how timeout retries
     * run. The progress listener and delegate are read at this point, so later setter calls affect
     * only future attempts.
     */
    public void start() {
        this.innerHttpConnection = new InnerHttpConnection(this.request, new IInnerHttpConnectionListener() {

            @Override
            public void connectionFinishedLoading(InnerHttpConnection aConnection) {
                // getListener() is dereferenced, so a listener must be set before start().
                getListener().connectionFinishedLoading(HttpConnection.this);
            }

            @Override
            public void connectionFailed(InnerHttpConnection aConnection, Exception aError) {
                // Only a plain SocketTimeoutException returned by doInBackground is retried, not
                // one wrapped in HttpConnectionException. With a budget of 2, two timeouts cause
                // two restarts and a third is reported; any other error is reported at once.
                if (aError instanceof SocketTimeoutException && HttpConnection.this.retriesOnTimeout > 0) {
                    HttpConnection.this.retriesOnTimeout--;
                    // Restarting replaces innerHttpConnection, so status and response getters then
                    // reflect the new attempt.
                    HttpConnection.this.start();
                } else {
                    getListener().connectionFailed(HttpConnection.this, aError);
                }
            }
        }, this.getProgressListener(), this.getConnectionDelegate());
        // Either serves a valid cached copy or executes the network task.
        this.innerHttpConnection.start();
    }

    public IHttpConnectionListener getListener() {
        return this.listener;
    }

    public void setListener(IHttpConnectionListener listener) {
        this.listener = listener;
    }

    public IHttpConnectionProgressListener getProgressListener() {
        // Null when unset or already collected, since it is held weakly.
        return (this.progressListener != null) ? this.progressListener.get() : null;
    }

    public void setProgressListener(IHttpConnectionProgressListener progressListener) {
        this.progressListener = new WeakReference<>(progressListener);
    }

    public IHttpConnectionDelegate getConnectionDelegate() {
        return (this.connectionDelegate != null) ? this.connectionDelegate.get(): null;
    }

    public void setConnectionDelegate(IHttpConnectionDelegate connectionDelegate) {
        this.connectionDelegate = new WeakReference<>(connectionDelegate);
    }

    /**
     * Null before start() and until a response arrives.
     */
    public InputStream getReceivedData() {
        return (this.innerHttpConnection != null) ? this.innerHttpConnection.getReceivedData() : null;
    }

    /**
     * 0 before start() and for responses served from the cache.
     */
    public int getResponseCode() {
        return (this.innerHttpConnection != null) ? this.innerHttpConnection.getResponseCode() : 0;
    }

    /**
     * Null before start(), before a response, and for responses served from the cache.
     */
    public Map<String, List<String>> getResponseHeaders() {
        return (this.innerHttpConnection != null) ? this.innerHttpConnection.getResponseHeaders() : null;
    }

}
