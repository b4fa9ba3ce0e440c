/*
 * Builds an SQLite DELETE statement from the table name and the optional where, ordering and limit
 * sub-builders. Each clause is appended only when its builder is set and renders non-null. A null
 * table name yields null instead of a partial statement. For example, table t with where "a = ?"
 * and nothing else gives "DELETE FROM t WHERE a = ?".
 */
package com.zaltarix.libraries.sqlite.classes.builders.handlers;

import com.zaltarix.libraries.sql.classes.builders.handlers.AbstractDeleteRequestBuilder;

public class DeleteRequestBuilder extends AbstractDeleteRequestBuilder {

    @Override
    public String buildSQL() {
        String tableName = this.getTableName();
        if (tableName == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder("DELETE FROM ");
        builder.append(tableName);
        if (this.where != null) {
            String whereBuilded = this.where.buildSQL();
            if (whereBuilded != null) {
                builder.append(" WHERE ");
                builder.append(whereBuilded);
            }
        }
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
