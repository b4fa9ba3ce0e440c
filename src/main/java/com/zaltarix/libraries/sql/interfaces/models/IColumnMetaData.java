/*
 * Links a column to its result set, with auto-increment, not-null and primary-key flags.
 */
package com.zaltarix.libraries.sql.interfaces.models;

public interface IColumnMetaData {

    IColumn getColumn();

    IResultSet getResultSet();

    boolean isAutoIncrement();

    boolean isNotNull();

    boolean isPrimaryKey();
}
