/*
 * Base contract for SQL builders. Each holds a database connection and produces SQL text through
 * buildSQL, plus its parameter values through mergeParams.
 */
package com.zaltarix.libraries.sql.interfaces.builders;

import com.zaltarix.libraries.sql.interfaces.databases.IDatabaseConnection;

import java.util.List;

public interface IBuilder {
    IDatabaseConnection getConnection();

    void setConnection(IDatabaseConnection connection);

    String buildSQL();

    List<Object> mergeParams();
}
