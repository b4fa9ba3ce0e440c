/*
 * Driver name and version, schemas as a result set and a table check by name, each tied to the
 * connection returned by getConnection.
 */
package com.zaltarix.libraries.sql.interfaces.databases;

import com.zaltarix.libraries.sql.interfaces.models.IResultSet;

public interface IDatabaseMetaData {

    IDatabaseConnection getConnection();

    String getDriverVersion();

    String getDriverName();

    IResultSet getSchemas();

    boolean tableExists(String table);
}
