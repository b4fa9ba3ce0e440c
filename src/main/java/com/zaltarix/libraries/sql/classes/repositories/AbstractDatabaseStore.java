/*
 * Base for object stores backed by one database table. Construction opens the connection if
 * needed, creates the table when it is missing, and then calls clean on the connection. Subclasses
 * supply the table name and how to create the table. Bulk add and remove loop over the single-item
 * calls, and removeAll drops and recreates the table. Listeners are kept in an ObservableManager
 * created on first use.
 */
package com.zaltarix.libraries.sql.classes.repositories;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.observables.ObservableManager;
import com.zaltarix.libraries.foundation.interfaces.stores.IObjectStore;
import com.zaltarix.libraries.foundation.interfaces.stores.IObjectStoreListener;
import com.zaltarix.libraries.sql.interfaces.builders.tables.IDropTableRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.databases.IDatabaseConnection;
import com.zaltarix.libraries.sql.interfaces.databases.statements.IStatement;

public abstract class AbstractDatabaseStore<T> implements IObjectStore<T> {

    private ObservableManager observableManager;
    private IDatabaseConnection connection;

    /**
     * getTableName and createTable run here, before any subclass constructor body, so their
     * overrides must not depend on fields that the subclass assigns itself. The connection must be
     * non-null, since isOpened is called on it right away.
     */
    public AbstractDatabaseStore(IDatabaseConnection connection) {
        super();
        this.connection = connection;
        if (!this.connection.isOpened()) {
            this.connection.open();
        }
        if (!this.tableExists()) {
            this.createTable();
        }
        this.connection.clean();
    }

    public abstract String getTableName();

    /**
     * A null table name counts as no table, and the database metadata is not consulted.
     */
    public boolean tableExists() {
        return this.getTableName() != null ? this.getConnection().getMetaData().tableExists(this.getTableName()) : false;
    }

    public IDatabaseConnection getConnection() {
        return this.connection;
    }
    public abstract void createTable();

    /**
     * Created on first call. addListener creates it the same way, so both paths share one manager.
     */
    public ObservableManager getObservableManager() {
        if (this.observableManager == null) {
            this.observableManager = new ObservableManager();
        }
        return this.observableManager;
    }

    /**
     * Each item goes through the subclass's single-item add, in iteration order.
     */
    @Override
    public void add(Iterable<T> items) {
        for (T item : items) {
            this.add(item);
        }
    }

    @Override
    public void remove(Iterable<T> items) {
        for (T item : items) {
            this.remove(item);
        }
    }

    /**
     * Clears the store by dropping the table rather than deleting rows. The statement is closed
     * whether the drop succeeds or not.
     */
    @Override
    public void removeAll() {
        IDatabaseConnection connection = this.getConnection();
        IDropTableRequestBuilder dropRequest = connection.getBuilderFactory().newDropTableRequestBuilder();
        dropRequest.setTableName(this.getTableName());
        IStatement statement = connection.createStatement();
        Exception dropError = null;
        try {
            statement.executeUpdate(dropRequest.buildRequest());
        } catch (Exception ex) {
            // A failed drop is logged. The statement is still closed below.
            LogManager.e(ex);
            dropError = ex;
        } finally {
            statement.close();
        }
        // A missing table is recreated empty; a failed drop that left the table and its rows in
        // place is rethrown.
        if (!this.tableExists()) {
            this.createTable();
        } else if (dropError != null) {
            throw new IllegalStateException(dropError);
        }
    }

    @Override
    protected void finalize() throws Throwable {
        // Closes the connection once the garbage collector finalizes this store.
        super.finalize();
        if (this.connection != null) {
            this.connection.close();
        }
    }

    @Override
    public void addListener(IObjectStoreListener<T> listener) {
        // Null listeners are ignored, and the manager is not created for them.
        if (listener != null) {
            if (this.observableManager == null) {
                this.observableManager = new ObservableManager();
            }
            this.observableManager.addObserver(listener, IObjectStoreListener.class);
        }
    }

    @Override
    public void removeListener(IObjectStoreListener<T> listener) {
        // If no listener was ever added, the manager does not exist and there is nothing to
        // remove.
        if (this.observableManager != null) {
            this.observableManager.removeObserver(listener, IObjectStoreListener.class);
        }
    }

	/*
	 *==========================================
	 *				   EQUALITY
	 *==========================================
	 */

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (this.connection == null ? 0 : this.connection.hashCode());
        // The observable manager is created lazily, so it is left out of this hash to keep it stable.
        result = prime * result + (this.getTableName() != null ? this.getTableName().hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        }
        final AbstractDatabaseStore<?> other = (AbstractDatabaseStore<?>) obj;
        if (this.connection == null) {
            if (other.connection != null) {
                return false;
            }
        } else if (!this.connection.equals(other.connection)) {
            return false;
        }
        // Equality does compare the managers, so a store that has created its manager differs from
        // one that has not.
        if (this.observableManager == null) {
            if (other.observableManager != null) {
                return false;
            }
        } else if (!this.observableManager.equals(other.observableManager)) {
            return false;
        }
        if (this.getTableName() == null) {
            if (other.getTableName() != null) {
                return false;
            }
        } else if (!this.getTableName().equals(other.getTableName())) {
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
        return String.format("AbstractDatabaseStore [connection=%s, observableManager=%s, tableName=%s]", this.connection, this.observableManager, this.getTableName());
    }
}
