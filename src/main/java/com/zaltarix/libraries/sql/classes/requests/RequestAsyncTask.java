/*
 * Runs one database request as an asynchronous task and reports the outcome to an optional
 * listener. doInBackground opens a statement on the connection and passes it, with the stored
 * request and the task arguments, to the subclass's execute. The statement is closed in a finally
 * block. An exception is logged and wrapped in the response rather than thrown. onPostExecute then
 * hands that response to the listener, if one was given.
 */
package com.zaltarix.libraries.sql.classes.requests;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.tasks.AsyncTask;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.sql.interfaces.databases.IDatabaseConnection;
import com.zaltarix.libraries.sql.interfaces.databases.statements.IStatement;
import com.zaltarix.libraries.sql.interfaces.models.IRequest;

public abstract class RequestAsyncTask<T> extends AsyncTask<Object, Void, TaskResponse<T>> {

    private IDatabaseConnection connection;
    private IRequest request;
    private ITaskResultListener<T> resultListener;

    public RequestAsyncTask(IDatabaseConnection connection, IRequest request) {
        // Without a listener, onPostExecute delivers the response to nobody.
        this(connection, request, null);
    }

    public RequestAsyncTask(IDatabaseConnection connection, IRequest request, ITaskResultListener<T> resultListener) {
        this.connection = connection;
        this.request = request;
        this.resultListener = resultListener;
    }

    @Override
    protected TaskResponse<T> doInBackground(Object... objects) {
        // The statement is opened before the try, so if createStatement throws, that exception
        // leaves doInBackground unwrapped.
        IStatement statement = this.connection.createStatement();
        try {
            return this.execute(statement, this.request, objects);
        } catch (Exception e) {
            LogManager.e(e);
            // The failure becomes an ordinary response carrying the exception, so a listener
            // receives errors through the same onResult call.
            return new TaskResponse<>(e);
        } finally {
            if (statement != null) {
                statement.close();
            }
        }
    }

    @Override
    protected void onPostExecute(TaskResponse<T> response) {
        if (this.resultListener != null) {
            this.resultListener.onResult(response);
        }
    }

    /**
     * Subclasses need not close the statement, because doInBackground does so after this returns
     * or throws.
     */
    protected abstract TaskResponse<T> execute(IStatement statement, IRequest request, Object... objects) throws Exception;
}
