package com.zaltarix.libraries.network.classes.webservices;

import com.zaltarix.libraries.foundation.classes.tasks.AsyncTask;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.interfaces.parsers.IParser;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.connections.HttpConnection;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.network.interfaces.connections.IHttpConnectionDelegate;
import com.zaltarix.libraries.network.interfaces.connections.IHttpConnectionListener;
import com.zaltarix.libraries.network.interfaces.connections.IHttpConnectionProgressListener;
import com.zaltarix.libraries.network.interfaces.webservices.IHttpWebService;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;

/**
 * 
 * HTTP web service
 * 
 * @param <T>
 */
public class HttpWebService<T> implements IHttpWebService<T>, IHttpConnectionListener {

    /**
     * A service runs one request at a time. Starting again cancels the previous run, and only
     * callbacks from the current connection are acted on.
     */
    private IParser parser;
    
    private HttpRequest request;
    
    private HttpConnection connection;

    private ITaskResultListener<T> resultListener;
    
    private AsyncTask<HttpWebService<T>, Void, TaskResponse<T>> task;
    
    /**
     * Listeners are held weakly. A listener with no other reference can be collected, and it then
     * reads back as null.
     */
    private WeakReference<IHttpConnectionProgressListener> progressListener;
    
    private WeakReference<IHttpConnectionDelegate> connectionDelegate;

    /**
     * 
     * create a default HTTP web service
     * 
     */
    public HttpWebService() {
        this(null, null, null);
    }
    
    /**
     * 
     * create a default HTTP web service with a custom request
     * 
     * @param request
     * 
     */
    public HttpWebService(final HttpRequest request) {
        this(request, null, null);
    }
    
    /**
     * 
     * create a default HTTP web service with a custom progress listener
     * 
     * @param progressListener
     */
    public HttpWebService(final IHttpConnectionProgressListener progressListener) {
        this(null, null, progressListener);
    }
    
    /**
     * 
     * create a default HTTP web service with a custom request and progress listener
     * 
     * @param request
     * @param progressListener
     */
    public HttpWebService(final HttpRequest request, final IHttpConnectionProgressListener progressListener) {
        this(request, null, progressListener);
    }
    
    /**
     * 
     * create an default HTTP web service with a custom request and parser
     * 
     * @param request
     * @param parser
     */
    public HttpWebService(final HttpRequest request, final IParser parser) {
        this(request, parser, null);
    }
    
    /**
     * 
     * create an default HTTP web service with a custom request, parser and progress listener
     * 
     * @param request
     * @param parser
     * @param progressListener
     */
    public HttpWebService(final HttpRequest request, final IParser parser, final IHttpConnectionProgressListener progressListener) {
        // Passing null listeners still stores a WeakReference to null, and the getters return null
        // for it.
        this.setRequest(request);
        this.setParser(parser);
        this.setProgressListener(progressListener);
    }
    
    /* (non-Javadoc)
     * @see com.zaltarix.libraries.network.interfaces.webservices.IHttpWebService#isStarted()
     */
    @Override
    public boolean isStarted() {
        // False when there is no connection. The connection is cleared once a result is delivered.
        return connection != null ? connection.isStarted() : false;
    }
    
    /* (non-Javadoc)
     * @see com.zaltarix.libraries.network.interfaces.webservices.IHttpWebService#cancel()
     */
    @Override
    public void cancel() {
        // The listener is cleared first, so a cancelled run never reports, even if its background
        // task still finishes.
        resultListener = null;
        
        // Only a pending or running connection is cancelled and dropped. A finished one stays
        // until its parse task completes.
        if (getConnection() != null && (getConnection().getStatus() == AsyncTask.Status.PENDING || getConnection().getStatus() == AsyncTask.Status.RUNNING)) {
            getConnection().cancel();
            connection = null;
        }
        
        if (task != null) {
            // The parse task is cancelled with interruption allowed.
            task.cancel(true);
            task = null;
        }
    }
    
    /* (non-Javadoc)
     * @see com.zaltarix.libraries.network.interfaces.webservices.IHttpWebService#getURL()
     */
    @Override
    public URL getURL() {
        return request != null ? request.getURL() : null;
    }
    
    /* (non-Javadoc)
     * @see com.zaltarix.libraries.network.interfaces.webservices.IHttpWebService#getRequest()
     */
    @Override
    public HttpRequest getRequest() {
        return request;
    }
    
    /* (non-Javadoc)
     * @see com.zaltarix.libraries.network.interfaces.webservices.IHttpWebService#setRequest(HttpRequest)
     */
    @Override
    public void setRequest(final HttpRequest request) {
        this.request = request;
    }
    
    /**
     * @return the progressListener
     */
    public IHttpConnectionProgressListener getProgressListener() {
        return progressListener != null ? progressListener.get() : null;
    }

    /**
     * @param progressListener the progressListener to set
     */
    public void setProgressListener(final IHttpConnectionProgressListener progressListener) {
        // Null stores a reference to null rather than clearing the field.
        this.progressListener = new WeakReference<IHttpConnectionProgressListener>(progressListener);
    }
    
    /**
     * @return the connection
     */
    @Override
    public HttpConnection getConnection() {
        return connection;
    }
    
    /* (non-Javadoc)
     * @see com.zaltarix.libraries.network.interfaces.webservices.IHttpWebService#getParser()
     */
    @Override
    public IParser getParser() {
        return parser;
    }

    /* (non-Javadoc)
     * @see com.zaltarix.libraries.network.interfaces.webservices.IHttpWebService#setParser(com.zaltarix.libraries.foundation.interfaces.parsers.IParser)
     */
    @Override
    public void setParser(final IParser parser) {
        this.parser = parser;
    }

    /* (non-Javadoc)
     * @see com.zaltarix.libraries.network.interfaces.webservices.IHttpWebService#start(ITaskResultListener)
     */
    @Override
    public void start(final ITaskResultListener<T> resultListener) {
        // Any earlier run is stopped first, so its late callbacks fail the identity checks below.
        cancel();
        // With no request (a request factory failure), the error is reported to the listener.
        if (getRequest() == null) {
            if (resultListener != null) {
                resultListener.onResult(new HttpTaskResponse<T>(new IllegalStateException("No request")));
            }
            return;
        }
        // The hook runs before the connection is built, and getRequest is read again afterwards,
        // so a request replaced through setRequest is used.
        this.prepareRequest(getRequest());
        connection = new HttpConnection(getRequest(), this, getProgressListener(), getConnectionDelegate());
        // The listener is stored before start, so a callback fired during start still finds it.
        this.resultListener = resultListener;
        getConnection().start();
    }
    
    /**
     * hook to adjust the request before the connection starts
     * 
     * @param request
     */
    protected void prepareRequest(final HttpRequest request) {

    }

    /* (non-Javadoc)
     * @see com.zaltarix.libraries.network.interfaces.connections.IHttpConnectionListener#connectionFailed(com.zaltarix.libraries.network.classes.connections.HttpConnection, java.lang.Exception)
     */
    @Override
    public void connectionFailed(final HttpConnection connection, final Exception error) {
        // Callbacks from a connection that is no longer current are ignored.
        if (connection == getConnection()) {
            // The listener is read before cancel clears it, and it is notified once.
            var resultListener = this.resultListener;
            cancel();
            if (resultListener != null) {
                resultListener.onResult(new HttpTaskResponse<T>(error));
            }
        }
    }
    
    /**
     * 
     * default method which should be override to transform the data with the parser
     * 
     * @param receivedData
     * @return the parsed data, or the received data if there is no parser
     * @throws Exception 
     */
    protected Object handleReceivedData(final InputStream receivedData) throws Exception {
    	// Null data gives null without calling the parser. Without a parser, the stream itself is
    	// the result.
    	Object outputData = null;
    	if (receivedData != null) {
	    	var parser = this.getParser();
	        if (parser != null) {	            
	            outputData = parser.parse(receivedData);
	        } else {
	        	outputData = receivedData;
	        }
    	}
        return outputData;
    }

    /* (non-Javadoc)
     * @see com.zaltarix.libraries.network.interfaces.connections.IHttpConnectionListener#connectionFinishedLoading(com.zaltarix.libraries.network.classes.connections.HttpConnection)
     */
    @Override
    public void connectionFinishedLoading(final HttpConnection connection) {
        if (connection == getConnection()) {
            // Parsing runs in an AsyncTask, and the service is passed to it as the parameter.
            task = (AsyncTask<HttpWebService<T>, Void, TaskResponse<T>>) new AsyncTask<HttpWebService<T>, Void, TaskResponse<T>>() {
                
                private HttpWebService<T> webservice;
                
                @Override
                protected TaskResponse<T> doInBackground(final HttpWebService<T>... params) {
                    HttpTaskResponse<T> result = null;
                    // With no parameter the task returns null, and since webservice stays null,
                    // onPostExecute reports nothing.
                    if (params != null && params.length > 0) {
                        webservice = params[0];
                        InputStream receivedData = null;
                        try {
                        	// The stream is captured before parsing so that an error response
                        	// still carries it.
                        	receivedData = webservice.getConnection().getReceivedData();
                            // This cast to T is unchecked. A wrong type only fails where the
                            // caller uses the result.
                            result = new HttpTaskResponse<T>((T)webservice.handleReceivedData(receivedData), receivedData);
                            
                        } catch (final Exception e) {
                            result = new HttpTaskResponse<T>(e, receivedData);
                        }
                        // The response code and headers are attached to both success and error
                        // responses.
                        result.setResponseCode(webservice.getConnection().getResponseCode());
                        result.setResponseHeaders(webservice.getConnection().getResponseHeaders());
                    }
                    return result;
                }
                
                @Override
                protected void onPostExecute(final TaskResponse<T> result) {
                    if (webservice != null) {
                        // Task and connection are cleared before notifying, so the listener may
                        // start this service again from inside the callback.
                        webservice.task = null;
                        webservice.connection = null;
                        var resultListener = webservice.resultListener;
                        // Clearing the listener before the call makes each run report at most
                        // once.
                        webservice.resultListener = null;
                        if (resultListener != null) {
                            resultListener.onResult(result);
                        }
                    }
                }
            }.execute(this);
        }
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return String.format("HttpWebService [parser=%s, request=%s, connection=%s, resultListener=%s, task=%s, progressListener=%s, #parent=%s]",
				parser, request, connection, resultListener, task, progressListener, super.toString());
    }

	/**
	 * @return the connectionDelegate
	 */
	public IHttpConnectionDelegate getConnectionDelegate() {
		return connectionDelegate != null ? connectionDelegate.get() : null;
	}

	/**
	 * @param connectionDelegate the connectionDelegate to set
	 */
	public void setConnectionDelegate(final IHttpConnectionDelegate connectionDelegate) {
		// Held weakly like the progress listener, and null stores a reference to null.
		this.connectionDelegate = new WeakReference<IHttpConnectionDelegate>(connectionDelegate);
	}
}
