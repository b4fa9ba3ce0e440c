/*
 * Builder for renaming a table from the inherited name to a target name.
 */
package com.zaltarix.libraries.sql.interfaces.builders.tables;

public interface IRenameTableRequestBuilder extends ITableRequestBuilder {

    String getToTableName();

    void setToTableName(String toTableName);
}
