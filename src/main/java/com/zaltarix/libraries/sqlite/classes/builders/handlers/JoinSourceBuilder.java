/*
 * Concatenates the leftmost source with each join step in list order, adding no separators because
 * each step supplies its own leading comma or space. Steps that render null are skipped. A missing
 * first source, or one that renders null, makes the result null. For example, "a" followed by "
 * JOIN b USING (id)" gives "a JOIN b USING (id)".
 */
package com.zaltarix.libraries.sqlite.classes.builders.handlers;

import com.zaltarix.libraries.sql.classes.builders.handlers.AbstractJoinSourceBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.IJoinCoreBuilder;

import java.util.List;

public class JoinSourceBuilder extends AbstractJoinSourceBuilder {

    @Override
    public String buildSQL() {
        if (this.source == null) {
            return null;
        }
        String sourceBuilded = this.source.buildSQL();
        if (sourceBuilded == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(sourceBuilded);
        List<IJoinCoreBuilder> joins = this.getJoins();
        if (joins != null) {
            for (IJoinCoreBuilder join : joins) {
                String joinBuilded = join.buildSQL();
                if (joinBuilded != null) {
                    builder.append(joinBuilded);
                }
            }
        }
        return builder.toString();
    }
}
