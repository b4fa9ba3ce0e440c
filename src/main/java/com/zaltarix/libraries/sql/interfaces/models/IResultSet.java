/*
 * Presents query results as a list of rows tied to their statement, with column and metadata
 * lookup by index, a rewindable two-way row cursor and close.
 */
package com.zaltarix.libraries.sql.interfaces.models;

import com.zaltarix.libraries.sql.interfaces.databases.statements.IStatement;

import java.util.List;

public interface IResultSet extends List<IRow> {

    IStatement getStatement();

    IColumn getColumn(int index);

    IColumnMetaData getColumnMetaData(int index);

    void rewind();

    boolean hasNextRow();

    IRow nextRow();

    IRow previousRow();

    void close();
}
