/*
 * Contract for a database connection that is opened and closed, and configured with an account,
 * database name, URL, isolation level and SQL trace switch. It runs transactions with savepoints
 * and creates plain and prepared statements. It also hands out metadata plus type and builder
 * factories, so one object gives callers everything to build requests and run them.
 */
package com.zaltarix.libraries.sql.interfaces.databases;

import com.zaltarix.libraries.foundation.classes.accounts.Account;
import com.zaltarix.libraries.sql.interfaces.databases.statements.IPreparedStatement;
import com.zaltarix.libraries.sql.interfaces.databases.statements.IStatement;
import com.zaltarix.libraries.sql.interfaces.factories.IBuilderFactory;
import com.zaltarix.libraries.sql.interfaces.factories.ITypeFactory;
import com.zaltarix.libraries.sql.interfaces.models.ISavePoint;

import java.net.URL;

public interface IDatabaseConnection {

    boolean isOpened();

    boolean open();

    void close();

    void clean();

    Account getAccount();

    void setAccount(Account account);

    String databaseName();

    void setDatabaseName(String databaseName);

    TransactionIsolation getTransactionIsolation();

    void setTransactionIsolation(TransactionIsolation transactionIsolation);

    boolean isActiveSqlTrace();

    void setSqlTrace(boolean sqlTrace);

    long getLastInsertRowId();

    void beginTransaction();

    void commitTransaction();

    void rollbackTransaction();

    /**
     * The returned savepoint handle is what releaseSavePoint and the savepoint overload of
     * rollbackTransaction take back.
     */
    ISavePoint setSavePoint(String name);

    void releaseSavePoint(ISavePoint savePoint);

    void rollbackTransaction(ISavePoint savePoint);

    IDatabaseMetaData getMetaData();

    ITypeFactory getTypeFactory();

    IBuilderFactory getBuilderFactory();

    IStatement createStatement();

    IPreparedStatement prepareStatement(String sql);

    URL getURL();

    void setURL(URL url);
}
