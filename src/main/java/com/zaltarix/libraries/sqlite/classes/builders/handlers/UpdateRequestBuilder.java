/*
 * Builds an SQLite UPDATE statement with one "column = ?" assignment per column, followed by
 * optional WHERE, ORDER BY and LIMIT clauses. A null table name, or a null or empty column list,
 * yields null because SET needs at least one assignment. The placeholders are positional, so bound
 * values must follow the column order and then any placeholders inside the where text.
 */
package com.zaltarix.libraries.sqlite.classes.builders.handlers;

import com.zaltarix.libraries.sql.classes.builders.handlers.AbstractUpdateRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.IModifyingRowRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.models.IColumn;

import java.util.List;
import java.util.Locale;

public class UpdateRequestBuilder extends AbstractUpdateRequestBuilder {

    @Override
    public String buildSQL() {
        String tableName = this.getTableName();
        if (tableName == null) {
            return null;
        }
        List<? extends IColumn> columns = this.getColumns();
        if (columns == null) {
            return null;
        }
        int length = columns.size();
        if (length <= 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder("UPDATE");
        // NONE leaves a plain "UPDATE". Other options insert the conflict clause, e.g. IGNORE
        // gives "UPDATE OR IGNORE t SET ...".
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
        builder.append(" ");
        builder.append(tableName);
        builder.append(" SET ");
        // Columns a and b give "SET a = ?, b = ?".
        for (int i = 0; i < length; i++) {
            IColumn column = columns.get(i);
            if (i > 0) {
                builder.append(", ");
            }
            builder.append(String.format(Locale.US, "%s = ?", column.getName()));
        }
        // A where builder that is null or renders null leaves the statement without a WHERE
        // clause, so the update applies to every row of the table.
        if (this.where != null) {
            String whereBuilded = this.where.buildSQL();
            if (whereBuilded != null) {
                builder.append(" WHERE ");
                builder.append(whereBuilded);
            }
        }
        // ORDER BY and LIMIT come after WHERE, in SQLite's UPDATE clause order.
        if (this.ordering != null) {
            String orderingBuilded = this.ordering.buildSQL();
            if (orderingBuilded != null) {
                builder.append(" ");
                builder.append(orderingBuilded);
            }
        }
        if (this.limit != null) {
            String limitBuilded = this.limit.buildSQL();
            if (limitBuilded != null) {
                builder.append(" ");
                builder.append(limitBuilded);
            }
        }
        return builder.toString();
    }
}
