/*
 * Renders "ORDER BY <expr>" with an optional direction: NONE adds nothing, ASC adds " ASC", and
 * any other direction adds " DESC". A missing expression, or one that renders null, gives null, so
 * enclosing statements leave the clause out.
 */
package com.zaltarix.libraries.sqlite.classes.builders.handlers;

import com.zaltarix.libraries.sql.classes.builders.handlers.AbstractOrderingBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.Direction;

public class OrderingBuilder extends AbstractOrderingBuilder {

    @Override
    public String buildSQL() {
        if (this.expr == null) {
            return null;
        }
        String exprBuilded = this.expr.buildSQL();
        if (exprBuilded == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder("ORDER BY ");
        builder.append(exprBuilded);
        if (this.getDirection() != Direction.NONE) {
            builder.append(" ");
            if (this.getDirection() == Direction.ASC) {
                builder.append("ASC");
            } else {
                builder.append("DESC");
            }
        }
        return builder.toString();
    }
}
