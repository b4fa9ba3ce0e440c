/*
 * Provides database-level metadata for a connection through a weak reference to that connection.
 * Schema listing and table lookup build SELECTs on sqlite_master with the connection's builder
 * factory, then run them through a statement from the same connection. The driver name and version
 * are fixed strings.
 */
package com.zaltarix.libraries.sqlite.classes.databases;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.sql.classes.utils.SQLUtils;
import com.zaltarix.libraries.sql.interfaces.builders.IExpressionBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.Operator;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.ISelectCoreBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.ISelectRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.databases.IDatabaseConnection;
import com.zaltarix.libraries.sql.interfaces.databases.IDatabaseMetaData;
import com.zaltarix.libraries.sql.interfaces.databases.statements.IStatement;
import com.zaltarix.libraries.sql.interfaces.models.IResultSet;

import java.lang.ref.WeakReference;

public class DatabaseMetaData implements IDatabaseMetaData {

    /**
     * The weak reference keeps the metadata from holding its connection alive. getConnection can
     * return null once the connection is collected, and the query methods then fail when they call
     * it.
     */
    private WeakReference<IDatabaseConnection> connectionWeakRef;

    public DatabaseMetaData(IDatabaseConnection connection) {
        this.connectionWeakRef = new WeakReference<>(connection);
    }

    @Override
    public IDatabaseConnection getConnection() {
        return this.connectionWeakRef != null ? this.connectionWeakRef.get() : null;
    }

    @Override
    public String getDriverName() {
        return "DGSQLite";
    }

    @Override
    public String getDriverVersion() {
        return "1.0";
    }

    @Override
    public IResultSet getSchemas() {
        // Selects every column of every sqlite_master row, which covers all tables, indexes, views
        // and triggers in the database file.
        ISelectRequestBuilder selectRequestBuilder = this.getConnection().getBuilderFactory().newSelectRequestBuilder();
        ISelectCoreBuilder selectCoreBuilder = selectRequestBuilder.getMain();
        selectCoreBuilder.addColumn("*");
        selectCoreBuilder.getFrom().getSource().setTableName("sqlite_master");
        IStatement statement = this.getConnection().createStatement();
        // The statement stays open on success so the returned result set remains readable
        try {
            return statement.executeQuery(selectRequestBuilder.buildRequest());
        } catch (Exception e) {
            // On failure the statement is closed here, because nothing else will close it, and
            // null is returned.
            LogManager.e(e);
            statement.close();
        }
        return null;
    }

    @Override
    public boolean tableExists(String tableName) {
        ISelectRequestBuilder selectRequestBuilder = this.getConnection().getBuilderFactory().newSelectRequestBuilder();
        ISelectCoreBuilder selectCoreBuilder = selectRequestBuilder.getMain();
        selectCoreBuilder.addColumn("COUNT(*)");
        selectCoreBuilder.getFrom().getSource().setTableName("sqlite_master");
        IExpressionBuilder expressionBuilder = selectCoreBuilder.getWhere();
        // Matches only rows whose type is table, so an index or view with the same name does not
        // count. The values go through SQLUtils.escape before they are added to the condition.
        expressionBuilder.add("type", Operator.EQUAL, SQLUtils.escape("table"));
        expressionBuilder.add(Operator.AND);
        expressionBuilder.add("name", Operator.EQUAL, SQLUtils.escape(tableName));
        IStatement statement = this.getConnection().createStatement();
        try {
            IResultSet resultSet = statement.executeQuery(selectRequestBuilder.buildRequest());
            if (resultSet != null && resultSet.hasNextRow()) {
                // The count column is read back by its expression text, "COUNT(*)". Any count
                // above zero means the table exists, and query errors or a missing row give false.
                return resultSet.nextRow().getLong("COUNT(*)") > 0;
            }
        } catch (Exception e) {
            LogManager.e(e);
        } finally {
            statement.close();
        }
        return false;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // WeakReference does not override hashCode or equals, so these compare the reference
        // object itself. Two metadata instances are therefore equal only when they share the same
        // reference instance, even if both point to the same connection.
        result = prime * result + ((this.connectionWeakRef == null) ? 0 : this.connectionWeakRef.hashCode());
        result = prime * result + ((this.getDriverName() == null) ? 0 : this.getDriverName().hashCode());
        result = prime * result + ((this.getDriverVersion() == null) ? 0 : this.getDriverVersion().hashCode());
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
        DatabaseMetaData other = (DatabaseMetaData) obj;
        if (this.connectionWeakRef == null) {
            if (other.connectionWeakRef != null) {
                return false;
            }
        } else if (!this.connectionWeakRef.equals(other.connectionWeakRef)) {
            return false;
        }
        // The driver name and version are fixed strings, so for two instances of this class these
        // checks always pass. The result depends only on the reference comparison above.
        if (this.getDriverName() == null) {
            if (other.getDriverName() != null) {
                return false;
            }
        } else if (!this.getDriverName().equals(other.getDriverName())) {
            return false;
        }
        if (this.getDriverVersion() == null) {
            if (other.getDriverVersion() != null) {
                return false;
            }
        } else if (!this.getDriverVersion().equals(other.getDriverVersion())) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return String.format("DatabaseMetaData [connectionWeakRef=%s, driverName=%s, driverVersion=%s]", this.connectionWeakRef, this.getDriverName(), this.getDriverVersion());
    }
}
