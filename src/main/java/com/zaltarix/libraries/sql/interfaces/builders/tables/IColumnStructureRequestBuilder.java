/*
 * Shared contract for builders that define table columns, joining a table name, column building
 * and two ways to add a column.
 */
package com.zaltarix.libraries.sql.interfaces.builders.tables;

import com.zaltarix.libraries.sql.interfaces.builders.IColumnBuilder;
import com.zaltarix.libraries.sql.interfaces.models.IColumn;
import com.zaltarix.libraries.sql.interfaces.models.IConstrainedColumn;

public interface IColumnStructureRequestBuilder extends ITableRequestBuilder, IColumnBuilder {

    /**
     * Java picks the overload at compile time from the argument's declared type.
     */
    void addColumn(IColumn column);

    void addColumn(IConstrainedColumn column);
}
