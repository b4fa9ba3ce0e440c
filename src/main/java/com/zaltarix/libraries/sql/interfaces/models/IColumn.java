/*
 * Describes a column by its name, owning table's name and type.
 */
package com.zaltarix.libraries.sql.interfaces.models;

public interface IColumn {

    String getName();

    String getTableName();

    String getType();
}
