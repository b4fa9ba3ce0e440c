/*
 * Renders one join step that follows the leftmost source of a join chain: the operator, the joined
 * source and an optional constraint. A null source, or one that renders null, makes the whole step
 * null, so no dangling operator is emitted.
 */
package com.zaltarix.libraries.sqlite.classes.builders.handlers;

import com.zaltarix.libraries.sql.classes.builders.handlers.AbstractJoinCoreBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.JoinOperator;

public class JoinCoreBuilder extends AbstractJoinCoreBuilder {

    @Override
    public String buildSQL() {
        if (this.source == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        // The comma form has no leading space, while keyword joins start with one, so the step can
        // be appended directly after the previous text: "a" plus ", b" or " LEFT JOIN b ON ...".
        // NATURAL is added only in the keyword branch, never for COMMA.
        if (this.getOperator() == JoinOperator.COMMA) {
            builder.append(",");
        } else {
            builder.append(" ");
            if (this.isNatural()) {
                builder.append("NATURAL ");
            }
            switch (this.getOperator()) {
                case JOIN:
                    builder.append("JOIN");
                    break;
                case LEFT_JOIN:
                    builder.append("LEFT JOIN");
                    break;
                case LEFT_OUTER_JOIN:
                    builder.append("LEFT OUTER JOIN");
                    break;
                case INNER_JOIN:
                    builder.append("INNER JOIN");
                    break;
                case CROSS_JOIN:
                    builder.append("CROSS JOIN");
                    break;
            }
        }
        String sourceBuilded = this.source.buildSQL();
        if (sourceBuilded == null) {
            return null;
        }
        builder.append(" ");
        builder.append(sourceBuilded);
        if (this.constraint != null) {
            String constraintBuilded = this.constraint.buildSQL();
            if (constraintBuilded != null) {
                builder.append(" ");
                builder.append(constraintBuilded);
            }
        }
        return builder.toString();
    }
}
