/*
 * Renders a GROUP BY clause from the expression sub-builder, followed by " HAVING " and the having
 * text when that text is non-null. With no expression the result is null, so enclosing builders
 * leave the clause out.
 */
package com.zaltarix.libraries.sqlite.classes.builders.handlers;

import com.zaltarix.libraries.sql.classes.builders.handlers.AbstractGroupByBuilder;

public class GroupByBuilder extends AbstractGroupByBuilder {

    @Override
    public String buildSQL() {
        if (this.expr == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder("GROUP BY ");
        builder.append(this.expr.buildSQL());
        String having = this.getHaving();
        if (having != null) {
            builder.append(" HAVING ");
            builder.append(having);
        }
        return builder.toString();
    }
}
