/*
 * Builds an SQLite CREATE VIEW statement, with optional TEMPORARY and IF NOT EXISTS keywords, that
 * wraps the SQL produced by the inherited select builder.
 */
package com.zaltarix.libraries.sqlite.classes.builders.views;

import com.zaltarix.libraries.sql.classes.builders.views.AbstractCreateViewRequestBuilder;

public class CreateViewRequestBuilder extends AbstractCreateViewRequestBuilder {

    @Override
    public String buildSQL() {
        if (this.select != null) {
            String selectQuery = this.select.buildSQL();
            String viewName = this.getViewName();
            // The view is produced only when the name and the built select are both non-empty. A
            // view named v over "SELECT * FROM t" gives "CREATE VIEW v AS SELECT * FROM t".
            if (viewName != null && viewName.length() > 0 && selectQuery != null && selectQuery.length() > 0) {
                StringBuilder query = new StringBuilder("CREATE");
                if (this.isTemporary()) {
                    query.append(" TEMPORARY");
                }
                query.append(" VIEW");
                if (this.ifNotExists()) {
                    query.append(" IF NOT EXISTS");
                }
                query.append(" ");
                query.append(viewName);
                query.append(" AS ");
                query.append(selectQuery);
                return query.toString();
            }
        }
        return null;
    }
}
