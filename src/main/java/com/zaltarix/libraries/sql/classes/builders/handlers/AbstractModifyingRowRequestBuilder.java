/*
 * Collects the columns and values of a row-changing statement as two parallel lists: the value at
 * each index belongs to the column at the same index. Each typed bind method builds a Column,
 * takes its type from the connection's type factory and converts the value where needed. It then
 * hands both to bindColumn, which adds the pair or replaces the value of an equal column.
 * mergeParams yields the values in binding order. The builder's table name is copied to every held
 * column, whether it is set before or after binding.
 */
package com.zaltarix.libraries.sql.classes.builders.handlers;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.utils.DateUtils;
import com.zaltarix.libraries.foundation.classes.utils.StreamUtils;
import com.zaltarix.libraries.sql.classes.builders.tables.AbstractTableRequestBuilder;
import com.zaltarix.libraries.sql.classes.models.Column;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.IModifyingRowRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.models.IColumn;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class AbstractModifyingRowRequestBuilder extends AbstractTableRequestBuilder implements IModifyingRowRequestBuilder {

    /**
     * Stays null until the first successful bind and is created together with values, so the two
     * lists are either both null or both present.
     */
    private List<Column> columns;
    private Option option;
    private List<Object> values;

    public AbstractModifyingRowRequestBuilder() {
        this.setOption(Option.NONE);
    }

    @Override
    public List<? extends IColumn> getColumns() {
        return this.columns;
    }

    @Override
    public void setTableName(String tableName) {
        super.setTableName(tableName);
        // Columns bound earlier still carry the old table name, so they are updated here; columns
        // bound later pick up the new name in bindColumn.
        if (this.columns != null) {
            for (Column column : this.columns) {
                column.setTableName(tableName);
            }
        }
    }

    @Override
    public void addColumn(String name) {
        Column column = new Column();
        column.setName(name);
        // The column gets no type, and its value is null.
        this.bindColumn(column, null);
    }

    @Override
    public void removeColumn(String name) {
        if (this.columns != null) {
            for (int i = 0; i < columns.size(); i++) {
                IColumn column = this.columns.get(i);
                // Names here are never null, because bindColumn refuses a column without a name.
                // Only the first match is removed, and the value at the same index is removed with
                // it so the lists stay aligned.
                if (column.getName().equals(name)) {
                    this.columns.remove(i);
                    this.values.remove(i);
                    return;
                }
            }
        }
    }

    @Override
    public void removeAllColumns() {
        if (this.columns != null) {
            this.columns.clear();
            this.values.clear();
        }
    }

    @Override
    public Option getOption() {
        return this.option;
    }

    @Override
    public void setOption(Option option) {
        this.option = option;
    }

    @Override
    public int getIndex(String columnName) {
        int res = -1;
        List<? extends IColumn> columns = this.getColumns();
        if (columns == null) {
            return res;
        }
        for (int i = 0; i < columns.size(); i++) {
            IColumn column = columns.get(i);
            if (column.getName() != null && column.getName().equals(columnName)) {
                res = i;
                break;
            }
        }
        return res;
    }

    @Override
    public void bind(Object object, String columnName) {
        Column column = new Column();
        column.setName(columnName);
        // A value of any class gets the factory's unknown type and is stored as given.
        column.setType(this.getConnection().getTypeFactory().getUnknownType());
        this.bindColumn(column, object);
    }

    @Override
    public void bind(InputStream stream, String columnName) {
        Column column = new Column();
        column.setName(columnName);
        column.setType(this.getConnection().getTypeFactory().getBlobType());
        // The whole stream is read into memory before binding. If reading fails, the error is
        // logged, no column is added or changed, and an unchecked exception is thrown.
        try {
            this.bindColumn(column, StreamUtils.read(stream));
        } catch (IOException e) {
            LogManager.e(e);
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void bind(String text, String columnName) {
        Column column = new Column();
        column.setName(columnName);
        column.setType(this.getConnection().getTypeFactory().getTextType());
        this.bindColumn(column, text);
    }

    @Override
    public void bind(Date date, String columnName) {
        // Uses the connection's default date format.
        this.bind(date, this.getConnection().getTypeFactory().getDateFormat(), columnName);
    }

    @Override
    public void bind(Date date, String format, String columnName) {
        Column column = new Column();
        column.setName(columnName);
        column.setType(this.getConnection().getTypeFactory().getDateType());
        // The date is stored as formatted text, not as a Date.
        this.bindColumn(column, DateUtils.format(date, format));
    }

    @Override
    public void bind(long i, String columnName) {
        Column column = new Column();
        column.setName(columnName);
        column.setType(this.getConnection().getTypeFactory().getIntType());
        // The long is stored boxed as a Long.
        this.bindColumn(column, i);
    }

    @Override
    public void bind(double d, String columnName) {
        Column column = new Column();
        column.setName(columnName);
        column.setType(this.getConnection().getTypeFactory().getDoubleType());
        this.bindColumn(column, d);
    }

    @Override
    public List<Object> mergeParams() {
        // A new list is returned, so callers can append to it without changing the bound values;
        // with nothing bound it is empty.
        List<Object> params = new ArrayList<>();
        if (this.values != null) {
            params.addAll(this.values);
        }
        return params;
    }

    private void bindColumn(Column column, Object value) {
        // A column without a name is ignored without any error.
        if (column != null && column.getName() != null) {
            column.setTableName(this.getTableName());
            if (this.columns == null) {
                this.columns = new ArrayList<>();
                this.values = new ArrayList<>();
            }
            // If an equal column is already bound, only its value changes. The existing Column
            // object stays at its position and keeps its earlier type. For example, binding "a",
            // then "b", then "a" again leaves columns [a, b], with a's new value at index 0.
            int index = this.columns.indexOf(column);
            if (index >= 0) {
                this.values.set(index, value);
            } else {
                this.columns.add(column);
                this.values.add(value);
            }
        }
    }
}
