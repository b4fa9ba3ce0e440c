/*
 * Builds the SQLite statement that drops an index, "DROP INDEX " plus the index name, or returns
 * null when there is no name to use.
 */
package com.zaltarix.libraries.sqlite.classes.builders.indexes;

import com.zaltarix.libraries.sql.classes.builders.indexes.AbstractDropIndexRequestBuilder;

public class DropIndexRequestBuilder extends AbstractDropIndexRequestBuilder {

    @Override
    public String buildSQL() {
        String indexName = this.getIndexName();
        // A null or empty name gives null rather than an incomplete statement, so callers must
        // check the result before executing it.
        if (indexName != null && indexName.length() > 0) {
            return "DROP INDEX ".concat(indexName);
        }
        return null;
    }
}
