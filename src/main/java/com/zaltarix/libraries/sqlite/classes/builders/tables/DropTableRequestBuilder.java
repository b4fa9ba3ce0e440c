/*
 * Builds "DROP TABLE " plus the table name, or null when no name is set. Only null is rejected: an
 * empty name is still used.
 */
package com.zaltarix.libraries.sqlite.classes.builders.tables;

import com.zaltarix.libraries.sql.classes.builders.tables.AbstractDropTableRequestBuilder;

public class DropTableRequestBuilder extends AbstractDropTableRequestBuilder {

    @Override
    public String buildSQL() {
        String tableName = this.getTableName();
        if (tableName != null) {
            return "DROP TABLE ".concat(tableName);
        }
        return null;
    }
}
