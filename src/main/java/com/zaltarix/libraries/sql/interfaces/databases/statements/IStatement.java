/*
 * Runs requests on a connection, given as SQL strings or IRequest objects. Updates return a long
 * and queries return a result set.
 */
package com.zaltarix.libraries.sql.interfaces.databases.statements;

import com.zaltarix.libraries.sql.interfaces.databases.IDatabaseConnection;
import com.zaltarix.libraries.sql.interfaces.models.IRequest;
import com.zaltarix.libraries.sql.interfaces.models.IResultSet;

public interface IStatement {

    IDatabaseConnection getConnection();

    IRequest getRequest();

    IResultSet getResultSet();

    long executeUpdate(String request) throws Exception;

    long executeUpdate(IRequest request) throws Exception;

    IResultSet executeQuery(String request) throws Exception;

    IResultSet executeQuery(IRequest request) throws Exception;

    void reset();

    void close();
}
