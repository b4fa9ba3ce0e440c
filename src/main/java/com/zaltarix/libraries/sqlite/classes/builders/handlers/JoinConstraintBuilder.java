/*
 * Renders a join constraint: "ON <expr>" when the expression builder is set and renders non-null,
 * else "USING (<columns>)" from the column names, else null. The expression takes precedence, so
 * the columns are read only when no ON text is produced. For example, columns id and ts give
 * "USING (id, ts)".
 */
package com.zaltarix.libraries.sqlite.classes.builders.handlers;

import com.zaltarix.libraries.sql.classes.builders.handlers.AbstractJoinConstraintBuilder;
import com.zaltarix.libraries.sql.interfaces.models.IColumn;

import java.util.List;
import java.util.Locale;

public class JoinConstraintBuilder extends AbstractJoinConstraintBuilder {

    @Override
    public String buildSQL() {
        if (this.expr != null) {
            String exprBuilded = this.expr.buildSQL();
            if (exprBuilded != null) {
                return String.format(Locale.US, "ON %s", exprBuilded);
            }
        }
        List<? extends IColumn> columns = this.getColumns();
        if (columns != null) {
            int length = columns.size();
            if (length > 0) {
                StringBuilder builder = new StringBuilder("USING (");
                for (int i = 0; i < length; i++) {
                    IColumn column = columns.get(i);
                    if (i > 0) {
                        builder.append(", ");
                    }
                    builder.append(column.getName());
                }
                builder.append(")");
                return builder.toString();
            }
        }
        return null;
    }
}
