/*
 * Contract for builders that keep named columns, added and removed by name and read back as
 * IColumn models.
 */
package com.zaltarix.libraries.sql.interfaces.builders;

import com.zaltarix.libraries.sql.interfaces.models.IColumn;

import java.util.List;

public interface IColumnBuilder {

    List<? extends IColumn> getColumns();

    void addColumn(String column);

    void removeColumn(String column);

    void removeAllColumns();
}
