/*
 * Builds an SQLite "ALTER TABLE old RENAME TO new" statement. It returns null unless both the
 * current and the new table names are set.
 */
package com.zaltarix.libraries.sqlite.classes.builders.tables;

import com.zaltarix.libraries.sql.classes.builders.tables.AbstractRenameTableRequestBuilder;

public class RenameTableRequestBuilder extends AbstractRenameTableRequestBuilder {

    @Override
    public String buildSQL() {
        String tableName = this.getTableName();
        String toTableName = this.getToTableName();
        if (tableName != null && toTableName != null) {
            return "ALTER TABLE " + tableName + " RENAME TO " + toTableName;
        }
        return null;
    }
}
