/*
 * Base contract for table request builders, adding a settable table name to the request builder.
 */
package com.zaltarix.libraries.sql.interfaces.builders.tables;

import com.zaltarix.libraries.sql.interfaces.builders.IRequestBuilder;

public interface ITableRequestBuilder extends IRequestBuilder {

    String getTableName();

    void setTableName(String tableName);
}
