/*
 * Builds an SQLite INSERT statement: an optional "OR <conflict action>" after INSERT, then the
 * table name, then either a column list with a row source or no column list at all. With columns,
 * each column gets one "?" placeholder in a VALUES list, unless a select builder supplies the rows
 * instead. A null table name returns null.
 */
package com.zaltarix.libraries.sqlite.classes.builders.handlers;

import com.zaltarix.libraries.sql.classes.builders.handlers.AbstractInsertIntoRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.IModifyingRowRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.models.IColumn;

import java.util.List;

public class InsertIntoRequestBuilder extends AbstractInsertIntoRequestBuilder {

    @Override
    public String buildSQL() {
        String tableName = this.getTableName();
        if (tableName == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder("INSERT");
        // NONE leaves a plain "INSERT". Any other option adds the SQLite conflict clause, e.g.
        // REPLACE gives "INSERT OR REPLACE INTO t ...".
        if (this.getOption() != IModifyingRowRequestBuilder.Option.NONE) {
            builder.append(" OR ");
            switch (this.getOption()) {
                case ROLLBACK:
                    builder.append("ROLLBACK");
                    break;
                case ABORT:
                    builder.append("ABORT");
                    break;
                case REPLACE:
                    builder.append("REPLACE");
                    break;
                case FAIL:
                    builder.append("FAIL");
                    break;
                case IGNORE:
                    builder.append("IGNORE");
                    break;
            }
        }
        builder.append(" INTO ");
        builder.append(tableName);
        builder.append(" ");
        List<? extends IColumn> columns = this.getColumns();
        // With no columns the result is "INSERT INTO t DEFAULT VALUES", or "INSERT INTO t SELECT ..."
        // when a select is set.
        if (columns != null && columns.size() > 0) {
            int length = columns.size();
            builder.append("(");
            // Placeholders are built alongside the column names, so both lists always have the
            // same length: columns a and b give "(a, b) VALUES (?, ?)".
            StringBuilder valuesBuilder = new StringBuilder("VALUES (");
            for (int i = 0; i < length; i++) {
                IColumn column = columns.get(i);
                if (i != 0) {
                    builder.append(", ");
                    valuesBuilder.append(", ");
                }
                builder.append(column.getName());
                valuesBuilder.append("?");
            }
            valuesBuilder.append(")");
            builder.append(") ");
            // A set select takes the place of the VALUES list, giving "INSERT INTO t (a) SELECT
            // ...", and the placeholder list built above goes unused.
            if (this.select != null) {
                String selectBuilded = this.select.buildSQL();
                if (selectBuilded != null) {
                    builder.append(selectBuilded);
                }
            } else {
                builder.append(valuesBuilder.toString());
            }
        } else {
            String selectBuilded = this.select != null ? this.select.buildSQL() : null;
            builder.append(selectBuilded != null ? selectBuilded : "DEFAULT VALUES");
        }
        return builder.toString();
    }
}
