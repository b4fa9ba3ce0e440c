/*
 * Builds a full SELECT statement. The main core comes first, then each further core joined by its
 * compound operator, then ORDER BY and LIMIT, which apply to the whole compound result. A missing
 * main core, or one that renders null, makes the statement null.
 */
package com.zaltarix.libraries.sqlite.classes.builders.handlers;

import com.zaltarix.libraries.sql.classes.builders.handlers.AbstractSelectRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.CompoundOperator;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.ISelectCoreBuilder;

public class SelectRequestBuilder extends AbstractSelectRequestBuilder {

    @Override
    public String buildSQL() {
        if (this.main == null) {
            return null;
        }
        String mainBuilded = this.main.buildSQL();
        if (mainBuilded == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(mainBuilded);
        if (this.getCores() != null) {
            int length = this.getCores().size();
            // Cores and compound operators are read by the same index, so operator i joins core i
            // to everything before it. For example, main "SELECT a FROM t" with UNION and "SELECT
            // a FROM u" gives "SELECT a FROM t UNION SELECT a FROM u".
            for (int i = 0; i < length; i++) {
                ISelectCoreBuilder core = this.getSelectCoreBuilder(i);
                CompoundOperator compoundOperator = this.getCompoundOperator(i);
                String coreBuilded = core.buildSQL();
                // A core that renders null is skipped together with its operator, so no operator
                // is left without a right-hand SELECT.
                if (coreBuilded == null) {
                    continue;
                }
                builder.append(" ");
                switch (compoundOperator) {
                    case UNION:
                        builder.append("UNION");
                        break;
                    case UNION_ALL:
                        builder.append("UNION ALL");
                        break;
                    case INTERSECT:
                        builder.append("INTERSECT");
                        break;
                    case EXCEPT:
                        builder.append("EXCEPT");
                        break;
                }
                builder.append(" ");
                builder.append(coreBuilded);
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
