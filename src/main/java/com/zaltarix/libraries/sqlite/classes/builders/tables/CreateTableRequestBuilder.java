/*
 * Builds an SQLite CREATE TABLE statement from the inherited table name, flags, columns and table
 * constraint. If a select builder is set and produces SQL, it becomes a CREATE TABLE ... AS SELECT
 * and the columns are ignored. Otherwise the columns and table constraint are written in
 * parentheses. Returns null when there is no table name.
 */
package com.zaltarix.libraries.sqlite.classes.builders.tables;

import com.zaltarix.libraries.sql.classes.builders.tables.AbstractCreateTableRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.models.IConstrainedColumn;

import java.util.List;

public class CreateTableRequestBuilder extends AbstractCreateTableRequestBuilder {

    @Override
    public String buildSQL() {
        String tableName = this.getTableName();
        if (tableName != null) {
            StringBuilder query = new StringBuilder("CREATE");
            if (this.isTemporary()) {
                query.append(" TEMPORARY");
            }
            query.append(" TABLE");
            if (this.ifNotExists()) {
                query.append(" IF NOT EXISTS");
            }
            query.append(" ");
            query.append(tableName);
            query.append(" ");
            String selectQuery;
            // The assignment inside the condition builds the select only once. If the select
            // builder yields null, the code falls back to the column list instead of writing an
            // empty AS clause.
            if (this.select != null && (selectQuery = this.select.buildSQL()) != null) {
                query.append("AS ").append(selectQuery);
                return query.toString();
            }
            query.append("(");
            List<IConstrainedColumn> columns = this.getColumns();
            IConstrainedColumn column;
            int max = columns.size();
            // Columns after the first are preceded by a comma. Columns "id" INTEGER PRIMARY KEY
            // and "name" TEXT give "CREATE TABLE t (id INTEGER PRIMARY KEY, name TEXT)".
            for (int i = 0; i < max; i++) {
                column = columns.get(i);
                if (i != 0) {
                    query.append(", ");
                }
                query.append(column.getName());
                if (column.getType() != null) {
                    query.append(" ").append(column.getType());
                }
                if (column.getConstraint() != null) {
                    query.append(" ").append(column.getConstraint());
                }
            }
            if (this.getTableConstraint() != null) {
                // The separating comma is only needed when at least one column was written. With
                // no columns and no constraint, the result is "CREATE TABLE t ()".
                if (max != 0) {
                    query.append(", ");
                }
                query.append(this.getTableConstraint());
            }
            query.append(")");
            return query.toString();
        }
        return null;
    }
}
