/*
 * Renders a single FROM source in priority order: a table name, else a parenthesised subselect,
 * each with an optional " AS alias", else a parenthesised join chain with no alias. With none of
 * these set, or with a subselect or join that renders null, the result is null. For example, table
 * t with alias x gives "t AS x".
 */
package com.zaltarix.libraries.sqlite.classes.builders.handlers;

import com.zaltarix.libraries.sql.classes.builders.handlers.AbstractSingleSourceBuilder;

import java.util.Locale;

public class SingleSourceBuilder extends AbstractSingleSourceBuilder {

    @Override
    public String buildSQL() {
        String tableName = this.getTableName();
        StringBuilder builder;
        if (tableName != null || this.select != null) {
            builder = new StringBuilder();
            if (tableName != null) {
                builder.append(tableName);
            } else if (this.select != null) {
                String selectBuilded = this.select.buildSQL();
                if (selectBuilded != null) {
                    builder.append("(");
                    builder.append(selectBuilded);
                    builder.append(")");
                } else {
                    return null;
                }
            }
            String alias = this.getAlias();
            if (alias != null) {
                builder.append(" AS ");
                builder.append(alias);
            }
        } else if (this.join != null) {
            String joinBuilded = this.join.buildSQL();
            if (joinBuilded != null) {
                return String.format(Locale.US, "(%s)", joinBuilded);
            }
            return null;
        } else {
            return null;
        }
        return builder.toString();
    }
}
