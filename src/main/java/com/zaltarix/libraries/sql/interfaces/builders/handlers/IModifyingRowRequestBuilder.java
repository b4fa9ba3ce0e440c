/*
 * Shared contract for the insert and update builders on a table. Each bind overload attaches a
 * typed value to a named column, with an extra format string for dates. getIndex maps a column
 * name to a position. Option selects how a conflicting row is handled.
 */
package com.zaltarix.libraries.sql.interfaces.builders.handlers;

import com.zaltarix.libraries.sql.interfaces.builders.IColumnBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.tables.ITableRequestBuilder;

import java.io.InputStream;
import java.util.Date;

public interface IModifyingRowRequestBuilder extends ITableRequestBuilder, IColumnBuilder {

    void bind(String object, String column);

    void bind(double object, String column);

    void bind(long object, String column);

    void bind(Date object, String column);

    void bind(Date object, String column, String format);

    void bind(InputStream object, String column);

    void bind(Object object, String column);

    int getIndex(String column);

    Option getOption();

    void setOption(Option option);

    /**
     * Apart from NONE, these values match the keywords of SQLite's OR conflict clause.
     */
    enum Option {
        NONE, ROLLBACK, ABORT, REPLACE, FAIL, IGNORE
    }
}
