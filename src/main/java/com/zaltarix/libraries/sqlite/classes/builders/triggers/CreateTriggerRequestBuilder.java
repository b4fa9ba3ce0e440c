/*
 * Builds an SQLite CREATE TRIGGER statement from the inherited trigger state. That state is the
 * trigger and table names, the timing event, the action, optional update columns, an optional WHEN
 * expression and the statements that run inside BEGIN ... END. Nested builders supply the WHEN
 * text and each body statement through their own buildSQL calls, which are joined in order.
 */
package com.zaltarix.libraries.sqlite.classes.builders.triggers;

import com.zaltarix.libraries.sql.classes.builders.triggers.AbstractCreateTriggerRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.IRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.triggers.TriggerEvent;
import com.zaltarix.libraries.sql.interfaces.models.IColumn;

import java.util.List;

public class CreateTriggerRequestBuilder extends AbstractCreateTriggerRequestBuilder {

    @Override
    public String buildSQL() {
        String triggerName = this.getTriggerName();
        String tableName = this.getTableName();
        // Both names must be non-empty and a timing event other than NONE must be chosen.
        // Otherwise the method returns null, so no trigger is produced without a BEFORE, AFTER or
        // INSTEAD OF clause.
        if (triggerName != null && triggerName.length() > 0 && tableName != null && tableName.length() > 0 && this.getEvent() != TriggerEvent.NONE) {
            StringBuilder query = new StringBuilder("CREATE");
            if (this.isTemporary()) {
                query.append(" TEMPORARY");
            }
            query.append(" TRIGGER");
            if (this.ifNotExists()) {
                query.append(" IF NOT EXISTS");
            }
            query.append(" ");
            query.append(triggerName);
            query.append(" ");
            // Each timing keyword ends with a space so the action keyword can follow directly. The
            // default branch adds nothing.
            switch (this.getEvent()) {
                case AFTER:
                    query.append("AFTER ");
                    break;
                case BEFORE:
                    query.append("BEFORE ");
                    break;
                case INSTEAD_OF:
                    query.append("INSTEAD OF ");
                    break;
                default:
                    break;
            }
            // An action that matches no case appends nothing, and "ON" then follows the timing
            // keyword directly.
            switch (this.getAction()) {
                case DELETE:
                    query.append("DELETE ");
                    break;
                case INSERT:
                    query.append("INSERT ");
                    break;
                case UPDATE:
                    // UPDATE is appended without a trailing space so that " OF a, b " can follow.
                    // It gives "UPDATE OF a, b ON t", or "UPDATE ON t" for no or an empty column list.
                    query.append("UPDATE");
                    List<IColumn> columns = this.getColumns();
                    if (columns != null) {
                        int max = columns.size();
                        // The first column is preceded by " OF " and later ones by ", ". The
                        // columns a and b therefore give "UPDATE OF a, b".
                        for (int i = 0; i < max; i++) {
                            if (i > 0) {
                                query.append(", ");
                            } else {
                                query.append(" OF ");
                            }
                            query.append(columns.get(i).getName());
                        }
                    }
                    query.append(" ");
                    break;
                default:
                    break;
            }
            query.append("ON ");
            query.append(tableName);
            if (this.isForEachRow()) {
                query.append(" FOR EACH ROW");
            }
            // The WHEN clause is added only when the expression builder produces non-empty SQL, so
            // an empty condition does not leave a bare "WHEN".
            if (this.when != null) {
                String whenQuery = this.when.buildSQL();
                if (whenQuery != null && whenQuery.length() > 0) {
                    query.append(" WHEN ");
                    query.append(whenQuery);
                }
            }
            query.append(" BEGIN");
            if (this.getFireHandlers() != null) {
                // Each handler's SQL is followed by a semicolon, as SQLite needs between
                // statements in a trigger body. An example result is "CREATE TRIGGER trg AFTER
                // DELETE ON t FOR EACH ROW BEGIN DELETE FROM log; END". With no handlers, the body
                // is just " BEGIN END".
                for (IRequestBuilder request : this.getFireHandlers()) {
                    query.append(" ");
                    query.append(request.buildSQL());
                    query.append(";");
                }
            }
            query.append(" END");
            return query.toString();
        }
        return null;
    }
}
