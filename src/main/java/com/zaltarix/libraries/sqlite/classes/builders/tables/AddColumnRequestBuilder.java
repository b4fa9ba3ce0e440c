/*
 * Builds an SQLite ALTER TABLE statement that adds a column. It takes the table name and the first
 * column from the inherited builder state and joins the column's name, type and constraint. It
 * returns null when the table name is missing or there are no columns.
 */
package com.zaltarix.libraries.sqlite.classes.builders.tables;

import com.zaltarix.libraries.sql.classes.builders.tables.AbstractAddColumnRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.models.IConstrainedColumn;

import java.util.List;

public class AddColumnRequestBuilder extends AbstractAddColumnRequestBuilder {

    @Override
    public String buildSQL() {
        String tableName = this.getTableName();
        if (tableName != null) {
            List<IConstrainedColumn> columns = this.getColumns();
            int max = columns.size();
            // Only the first entry is used, so any further columns in the list are silently left
            // out of the statement.
            if (max > 0) {
                StringBuilder query = new StringBuilder("ALTER TABLE ");
                query.append(tableName);
                query.append(" ADD ");
                // SQLite only accepts one column per ALTER TABLE ... ADD
                IConstrainedColumn column = columns.get(0);
                query.append(column.getName());
                // Type and constraint are each added only when non-null. For example, table
                // "users" and column "age" with type INTEGER and constraint NOT NULL give "ALTER
                // TABLE users ADD age INTEGER NOT NULL".
                if (column.getType() != null) {
                    query.append(" ").append(column.getType());
                }
                if (column.getConstraint() != null) {
                    query.append(" ").append(column.getConstraint());
                }
                return query.toString();
            }
        }
        return null;
    }
}
