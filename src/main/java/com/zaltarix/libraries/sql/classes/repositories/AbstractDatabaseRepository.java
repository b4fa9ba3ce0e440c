/*
 * Base for repositories that map one table's rows to model objects through a ModelFactory. The
 * table name is the simple name of the factory's model class, and every query starts from a select
 * builder aimed at that table. Reads run as RequestAsyncTask instances on
 * AsyncTask.SERIAL_EXECUTOR. Each task runs the query on a statement, turns rows into models and
 * hands a TaskResponse to the caller's listener. The reverse factory is only stored, exposed and
 * used in equality here.
 */
package com.zaltarix.libraries.sql.classes.repositories;

import android.annotation.SuppressLint;

import com.zaltarix.libraries.foundation.classes.factories.ModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseModelFactory;
import com.zaltarix.libraries.foundation.classes.tasks.AsyncTask;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.interfaces.repositories.IRepository;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.sql.classes.requests.RequestAsyncTask;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.ISelectCoreBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.ISelectRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.ISingleSourceBuilder;
import com.zaltarix.libraries.sql.interfaces.databases.IDatabaseConnection;
import com.zaltarix.libraries.sql.interfaces.databases.statements.IStatement;
import com.zaltarix.libraries.sql.interfaces.models.IRequest;
import com.zaltarix.libraries.sql.interfaces.models.IResultSet;

import java.util.List;
import java.util.Map;

public abstract class AbstractDatabaseRepository<F, S, T> extends AbstractDatabaseStore<T> implements IRepository<F, S, T> {

    private ModelFactory modelFactory;
    private ReverseModelFactory reverseModelFactory;

    public AbstractDatabaseRepository(IDatabaseConnection connection, ModelFactory modelFactory, ReverseModelFactory reverseModelFactory) {
        super(connection);
        this.modelFactory = modelFactory;
        this.reverseModelFactory = reverseModelFactory;
    }

    /**
     * For a model class named User this yields "User". It is null when no factory was given.
     */
    public String getTableName() {
        return this.modelFactory != null ? this.modelFactory.getModelProxy().getModelClass().getSimpleName() : null;
    }

    public ModelFactory getModelFactory() {
        return this.modelFactory;
    }

    public ReverseModelFactory getReverseModelFactory() {
        return this.reverseModelFactory;
    }

    protected ISelectRequestBuilder createSelectRequestBuilder() {
        return this.createSelectRequestBuilder("*");
    }

    /**
     * Builds SELECT selection FROM table, so "COUNT(*)" gives SELECT COUNT(*) FROM User for a User
     * model. Needs a connection whose builder factory is available.
     */
    private ISelectRequestBuilder createSelectRequestBuilder(String selection) {
        ISelectRequestBuilder requestBuilder = this.getConnection().getBuilderFactory().newSelectRequestBuilder();
        ISelectCoreBuilder coreBuilder = requestBuilder.getMain();
        coreBuilder.addColumn(selection);
        ISingleSourceBuilder sourceBuilder = coreBuilder.getFrom().getSource();
        sourceBuilder.setTableName(this.getTableName());
        return requestBuilder;
    }

    /**
     * The model factory is passed into the task as params[0] when it is executed. Only the first
     * row is mapped: with no rows the listener gets a response holding null, and any extra rows
     * are ignored.
     */
    protected void readRepository(IRequest request, ITaskResultListener<T> resultListener) {
        new RequestAsyncTask<T>(this.getConnection(), request, resultListener) {
            @Override
            @SuppressWarnings("unchecked")
            protected TaskResponse<T> execute(IStatement statement, IRequest request, Object... params) throws Exception {
                ModelFactory modelFactory = (ModelFactory) params[0];
                IResultSet resultSet = statement.executeQuery(request);
                if (modelFactory == null) {
                    // A null factory makes the task fail with this exception instead of returning
                    // a result.
                    throw new NullPointerException("ModelFactory cannot be null");
                }
                T result = null;
                if (resultSet.hasNextRow()) {
                    result = (T) modelFactory.newModel(resultSet.nextRow());
                }
                return new TaskResponse<>(result);
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, this.getModelFactory());
    }

    @SuppressLint("NewApi")
    protected void readListRepository(IRequest request, ITaskResultListener<List<T>> resultListener) {
        new RequestAsyncTask<List<T>>(this.getConnection(), request, resultListener) {
            @Override
            @SuppressWarnings("unchecked")
            protected TaskResponse<List<T>> execute(IStatement statement, IRequest request, Object... params) throws Exception {
                ModelFactory modelFactory = (ModelFactory) params[0];
                IResultSet resultSet = statement.executeQuery(request);
                if (modelFactory == null) {
                    throw new NullPointerException("modelFactory cannot be null");
                }
                // The result set is itself a list of rows. Each row is treated as a map from
                // column name to value when the model list is built.
                List<?> rows = resultSet;
                List<T> list = (List<T>) modelFactory.newList((Iterable<Map<String, Object>>) rows);
                return new TaskResponse<>(list);
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR, this.getModelFactory());
    }

    @Override
    public void count(ITaskResultListener<Integer> resultListener) {
        // The count column is later looked up by the same text as the selection, "COUNT(*)".
        IRequest request = this.createSelectRequestBuilder("COUNT(*)").buildRequest();
        new RequestAsyncTask<Integer>(this.getConnection(), request, resultListener) {
            @Override
            protected TaskResponse<Integer> execute(IStatement statement, IRequest request, Object... params) throws Exception {
                IResultSet resultSet = statement.executeQuery(request);
                int count = 0;
                if (resultSet.hasNextRow()) {
                    // The long count is narrowed to int by a plain cast. A result with no row
                    // leaves the count at 0.
                    count = (int) resultSet.nextRow().getLong("COUNT(*)");
                }
                return new TaskResponse<>(count);
            }
        }.executeOnExecutor(AsyncTask.SERIAL_EXECUTOR);
    }

    @Override
    public void getAll(ITaskResultListener<List<T>> resultListener) {
        // Takes the same path as readListRepository, with SELECT * on this table.
        this.readListRepository(this.createSelectRequestBuilder().buildRequest(), resultListener);
    }

    /*
    *==========================================
    *                   EQUALITY
    *==========================================
    */

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        // Combines the parent's hash of the connection and table name with both factories.
        result = prime * result + (this.modelFactory == null ? 0 : this.modelFactory.hashCode());
        result = prime * result + (this.reverseModelFactory != null ? this.reverseModelFactory.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // super.equals already returns false for null or for a different class, so obj is non-null
        // past this point.
        if (!super.equals(obj)) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        final AbstractDatabaseRepository<?, ?, ?> other = (AbstractDatabaseRepository<?, ?, ?>) obj;
        if (this.modelFactory == null) {
            if (other.modelFactory != null) {
                return false;
            }
        } else if (!this.modelFactory.equals(other.modelFactory)) {
            return false;
        }
        if (this.reverseModelFactory == null) {
            if (other.reverseModelFactory != null) {
                return false;
            }
        } else if (!this.reverseModelFactory.equals(other.reverseModelFactory)) {
            return false;
        }
        return true;
    }

    /*
    *==========================================
    *                STRING
    *==========================================
    */

    @Override
    public String toString() {
        return String.format("AbstractDatabaseRepository [modelFactory=%s, reverseModelFactory=%s, #parent=%s]", this.modelFactory, this.reverseModelFactory, super.toString());
    }
}
