package com.zaltarix.libraries.sqlite.classes.databases;

import android.database.sqlite.SQLiteDatabase;

import com.zaltarix.libraries.foundation.classes.accounts.Account;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.utils.FileUtils;
import com.zaltarix.libraries.sql.classes.factories.DependencyBuilderFactory;
import com.zaltarix.libraries.sql.classes.models.SavePoint;
import com.zaltarix.libraries.sql.classes.utils.SQLUtils;
import com.zaltarix.libraries.sql.interfaces.databases.IDatabaseConnection;
import com.zaltarix.libraries.sql.interfaces.databases.IDatabaseMetaData;
import com.zaltarix.libraries.sql.interfaces.databases.TransactionIsolation;
import com.zaltarix.libraries.sql.interfaces.databases.statements.IPreparedStatement;
import com.zaltarix.libraries.sql.interfaces.databases.statements.IStatement;
import com.zaltarix.libraries.sql.interfaces.factories.IBuilderFactory;
import com.zaltarix.libraries.sql.interfaces.factories.ITypeFactory;
import com.zaltarix.libraries.sql.interfaces.models.IResultSet;
import com.zaltarix.libraries.sql.interfaces.models.IRow;
import com.zaltarix.libraries.sql.interfaces.models.ISavePoint;
import com.zaltarix.libraries.sqlite.classes.databases.statements.PreparedStatement;
import com.zaltarix.libraries.sqlite.classes.databases.statements.Statement;
import com.zaltarix.libraries.sqlite.classes.factories.TypeFactory;

import java.net.URL;
import java.util.Locale;

public class DatabaseConnection implements IDatabaseConnection {

    /**
     * Holds the open handle. Null means closed, and isOpened, createStatement and prepareStatement
     * all decide by this field.
     */
    private SQLiteDatabase database;
    private IDatabaseMetaData metaData;
    private String name;
    private URL url;
    private Account account;
    private IBuilderFactory builderFactory;
    /**
     * Only stored and reported by this class. The flag itself changes nothing here.
     */
    private boolean sqlTrace;

    public SQLiteDatabase getDatabase() {
        return this.database;
    }

    @Override
    public ITypeFactory getTypeFactory() {
        // Every connection returns the same shared factory instead of creating its own.
        return TypeFactory.getSharedInstance();
    }

    @Override
    public IBuilderFactory getBuilderFactory() {
        // Created on first use and then reused, so all callers of this connection share one
        // builder factory bound to it.
        if (this.builderFactory == null) {
            this.builderFactory = new DependencyBuilderFactory(this);
        }
        return this.builderFactory;
    }

    public void set(String option, String value) {
        IStatement statement = this.createStatement();
        try {
            statement.executeQuery(String.format(Locale.US, "PRAGMA %s = %s", option, value));
        } catch (Exception e) {
            LogManager.e(e);
        } finally {
            statement.close();
        }
    }

    public String get(String option) {
        String value = null;
        IStatement statement = this.createStatement();
        try {
            IResultSet resultSet = statement.executeQuery(String.format(Locale.US, "PRAGMA %s", option));
            if (resultSet != null && resultSet.hasNextRow()) {
                IRow row = resultSet.nextRow();
                value = row.getString(option);
            }
        } catch (Exception e) {
            LogManager.e(e);
        } finally {
            statement.close();
        }
        return value;
    }

    @Override
    public URL getURL() {
        return this.url;
    }

    @Override
    public void setURL(URL url) {
        this.url = url;
    }

    @Override
    public Account getAccount() {
        return this.account;
    }

    @Override
    public void setAccount(Account account) {
        this.account = account;
    }

    @Override
    public String databaseName() {
        return this.name;
    }

    @Override
    public void setDatabaseName(String name) {
        this.name = name;
    }

    @Override
    public boolean isOpened() {
        return this.getDatabase() != null;
    }

    @Override
    public IDatabaseMetaData getMetaData() {
        if (this.metaData == null) {
            this.metaData = new DatabaseMetaData(this);
        }
        return this.metaData;
    }

    @Override
    public TransactionIsolation getTransactionIsolation() {
        // A result of 1 maps to READ_UNCOMMITTED and any other number to READ_COMMITTED. A null
        // result, from a failed read or no row, maps to NONE.
        String id = this.get("read_uncommitted");
        if (id != null) {
            if (Integer.parseInt(id) == 1) {
                return TransactionIsolation.READ_UNCOMMITTED;
            }
            return TransactionIsolation.READ_COMMITTED;
        }
        return TransactionIsolation.NONE;
    }

    @Override
    public void setTransactionIsolation(TransactionIsolation ti) {
        if (this.isOpened()) {
            if (ti == TransactionIsolation.READ_UNCOMMITTED) {
                this.set("read_uncommitted", "1");
            } else if (ti == TransactionIsolation.READ_COMMITTED) {
                this.set("read_uncommitted", "0");
            }
        }
    }

    @Override
    public boolean open() {
        if (!this.isOpened()) {
            this.database = SQLiteDatabase.openOrCreateDatabase(FileUtils.getFile(this.getURL()), null);
            if (this.database != null) {
                this.set("journal_mode", "WAL");
            }
        }
        return this.isOpened();
    }

    @Override
    public void close() {
        if (this.isOpened()) {
            this.getDatabase().close();
            // Clearing the field marks the connection as closed, so later statement creation
            // returns null until open is called again.
            this.database = null;
        }
    }

    @Override
    public long getLastInsertRowId() {
        // Returns 0 if the query fails or gives no row. Because SQLite keeps last_insert_rowid per
        // connection, the value is only meaningful right after an insert on this same connection.
        long li = 0;
        IStatement statement = this.createStatement();
        try {
            IResultSet resultSet = statement.executeQuery("SELECT last_insert_rowid() AS lastInsertRowId");
            if (resultSet != null && resultSet.hasNextRow()) {
                IRow row = resultSet.nextRow();
                li = row.getLong("lastInsertRowId");
            }
        } catch (Exception e) {
            LogManager.e(e);
        } finally {
            statement.close();
        }
        return li;
    }

    @Override
    public IStatement createStatement() {
        // Returns null while closed, so callers get no statement until open() has succeeded.
        if (this.isOpened()) {
            return new Statement(this);
        }
        return null;
    }

    @Override
    public IPreparedStatement prepareStatement(String query) {
        if (this.isOpened()) {
            // The query is prepared as soon as the statement is created, so the returned object is
            // ready for parameters.
            PreparedStatement preparedStatement = new PreparedStatement(this);
            preparedStatement.prepare(query);
            return preparedStatement;
        }
        return null;
    }

    @Override
    public void clean() {
        // VACUUM rebuilds the database file. Errors are logged, and the statement is closed after
        // the catch instead of in a finally block.
        IStatement statement = this.createStatement();
        try {
            statement.executeUpdate("VACUUM");
        } catch (Exception e) {
            LogManager.e(e);
        }
        statement.close();
    }

    @Override
    public void beginTransaction() {
        // Like the other transaction methods below, errors here are only logged, so a caller
        // cannot tell whether the transaction actually began.
        IStatement statement = this.createStatement();
        try {
            statement.executeUpdate("BEGIN TRANSACTION");
        } catch (Exception e) {
            LogManager.e(e);
        } finally {
            statement.close();
        }
    }

    @Override
    public ISavePoint setSavePoint(String name) {
        IStatement statement = this.createStatement();
        try {
            statement.executeUpdate(String.format(Locale.US, "SAVEPOINT %s", SQLUtils.escape(name)));
            return new SavePoint(name);
        } catch (Exception e) {
            LogManager.e(e);
            return null;
        } finally {
            statement.close();
        }
    }

    @Override
    public void commitTransaction() {
        IStatement statement = this.createStatement();
        try {
            statement.executeUpdate("COMMIT TRANSACTION");
        } catch (Exception e) {
            LogManager.e(e);
        } finally {
            statement.close();
        }
    }

    @Override
    public void releaseSavePoint(ISavePoint savePoint) {
        IStatement statement = this.createStatement();
        try {
            statement.executeUpdate(String.format(Locale.US, "RELEASE SAVEPOINT %s", SQLUtils.escape(savePoint.getName())));
        } catch (Exception e) {
            LogManager.e(e);
        } finally {
            statement.close();
        }
    }

    @Override
    public void rollbackTransaction() {
        IStatement statement = this.createStatement();
        try {
            statement.executeUpdate("ROLLBACK TRANSACTION");
        } catch (Exception e) {
            LogManager.e(e);
        } finally {
            statement.close();
        }
    }

    @Override
    public void rollbackTransaction(ISavePoint savePoint) {
        // Rolls back only to the named savepoint, and the savepoint stays defined as SQLite keeps
        // it. The unnamed overload above ends the whole transaction.
        IStatement statement = this.createStatement();
        try {
            statement.executeUpdate(String.format(Locale.US, "ROLLBACK TRANSACTION TO SAVEPOINT %s", SQLUtils.escape(savePoint.getName())));
        } catch (Exception e) {
            LogManager.e(e);
        } finally {
            statement.close();
        }
    }

    @Override
    public void setSqlTrace(boolean value) {
        this.sqlTrace = value;
    }

    @Override
    public boolean isActiveSqlTrace() {
        return this.sqlTrace;
    }

    @Override
    public int hashCode() {
        // Mixes the account, name and URL with the usual prime 31, using 0 for each null field.
        // With all three null the result is 31*(31*(31*1+0)+0)+0 = 29791. The open handle and
        // trace flag are left out, so this matches equals.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.account == null) ? 0 : this.account.hashCode());
        result = prime * result + ((this.name == null) ? 0 : this.name.hashCode());
        result = prime * result + ((this.url == null) ? 0 : this.url.hashCode());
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
        // Exact class match is required, so a subclass is never equal to a DatabaseConnection. Two
        // connections with the same account, name and URL are equal even if only one of them is
        // open.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        DatabaseConnection other = (DatabaseConnection) obj;
        if (this.account == null) {
            if (other.account != null) {
                return false;
            }
        } else if (!this.account.equals(other.account)) {
            return false;
        }
        if (this.name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!this.name.equals(other.name)) {
            return false;
        }
        if (this.url == null) {
            if (other.url != null) {
                return false;
            }
        } else if (!this.url.equals(other.url)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return String.format("DatabaseConnection [url=%s, account=%s, name=%s]", this.url, this.account, this.name);
    }
}
