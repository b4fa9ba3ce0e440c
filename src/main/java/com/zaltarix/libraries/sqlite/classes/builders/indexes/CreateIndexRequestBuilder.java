/*
 * Turns the index name, table name, columns and the unique and if-not-exists flags held by the
 * parent builders into one SQL statement. buildSQL only reads that state through getters, so the
 * setters must run first, and it gives the same text again while that state is unchanged.
 */
package com.zaltarix.libraries.sqlite.classes.builders.indexes;

import com.zaltarix.libraries.sql.classes.builders.indexes.AbstractCreateIndexRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.models.IColumn;

import java.util.List;

/**
 * Builds CREATE [UNIQUE] INDEX [IF NOT EXISTS] name ON table (column, ...).
 */
public class CreateIndexRequestBuilder extends AbstractCreateIndexRequestBuilder {

    @Override
    public String buildSQL() {
        String indexName = this.getIndexName();
        String tableName = this.getTableName();
        List<IColumn> columns = this.getColumns();
        // Needs non-empty index and table names and at least one column, otherwise it returns
        // null.
        if (indexName != null && indexName.length() > 0 && tableName != null && tableName.length() > 0 && columns != null && !columns.isEmpty()) {
            StringBuilder query = new StringBuilder("CREATE");
            if (this.isUnique()) {
                query.append(" UNIQUE");
            }
            query.append(" INDEX");
            if (this.ifNotExists()) {
                query.append(" IF NOT EXISTS");
            }
            query.append(" ");
            query.append(indexName);
            query.append(" ON ");
            query.append(tableName);
            query.append(" (");
            // Only each column's name is written, comma-separated, so its type and table are
            // ignored; a unique index i on table t with columns a and b gives CREATE UNIQUE INDEX
            // i ON t (a, b).
            for (int i = 0, n = columns.size(); i < n; i++) {
                if (i > 0) {
                    query.append(", ");
                }
                query.append(columns.get(i).getName());
            }
            query.append(")");
            return query.toString();
        }
        return null;
    }
}
