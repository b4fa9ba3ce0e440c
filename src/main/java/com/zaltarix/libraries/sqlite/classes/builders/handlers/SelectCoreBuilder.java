/*
 * Renders one simple SELECT: optional DISTINCT or ALL, the comma-separated column names, then
 * FROM, WHERE and GROUP BY, each added only when its builder is set and renders non-null. A null
 * or empty column list gives null, so no SELECT without columns is ever produced.
 */
package com.zaltarix.libraries.sqlite.classes.builders.handlers;

import com.zaltarix.libraries.sql.classes.builders.handlers.AbstractSelectCoreBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.ISelectCoreBuilder;
import com.zaltarix.libraries.sql.interfaces.models.IColumn;

import java.util.List;

public class SelectCoreBuilder extends AbstractSelectCoreBuilder {

    @Override
    public String buildSQL() {
        List<? extends IColumn> columns = this.getColumns();
        if (columns == null) {
            return null;
        }
        int length = columns.size();
        if (length <= 0) {
            return null;
        }
        StringBuilder builder = new StringBuilder("SELECT");
        if (this.getOption() != ISelectCoreBuilder.Option.NONE) {
            builder.append(" ");
            switch (this.getOption()) {
                case DISTINCT:
                    builder.append("DISTINCT");
                    break;
                case ALL:
                    builder.append("ALL");
                    break;
            }
        }
        builder.append(" ");
        // Column names are joined as given with ", ". For example, id and name with FROM t give
        // "SELECT id, name FROM t".
        for (int i = 0; i < length; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            IColumn column = columns.get(i);
            builder.append(column.getName());
        }
        if (this.from != null) {
            String fromBuilded = this.from.buildSQL();
            if (fromBuilded != null) {
                builder.append(" FROM ");
                builder.append(fromBuilded);
            }
        }
        if (this.where != null) {
            String whereBuilded = this.where.buildSQL();
            if (whereBuilded != null) {
                builder.append(" WHERE ");
                builder.append(whereBuilded);
            }
        }
        // GROUP BY is appended last because its builder also renders HAVING, which must follow
        // WHERE.
        if (this.groupBy != null) {
            String groupByBuilded = this.groupBy.buildSQL();
            if (groupByBuilded != null) {
                builder.append(" ");
                builder.append(groupByBuilded);
            }
        }
        return builder.toString();
    }
}
