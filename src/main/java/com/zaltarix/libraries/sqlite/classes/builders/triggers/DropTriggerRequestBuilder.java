/*
 * Builds "DROP TRIGGER " plus the trigger name. It returns null when the name is null or empty, so
 * callers must check the result.
 */
package com.zaltarix.libraries.sqlite.classes.builders.triggers;

import com.zaltarix.libraries.sql.classes.builders.triggers.AbstractDropTriggerRequestBuilder;

public class DropTriggerRequestBuilder extends AbstractDropTriggerRequestBuilder {

    @Override
    public String buildSQL() {
        String triggerName = this.getTriggerName();
        if (triggerName != null && triggerName.length() > 0) {
            return "DROP TRIGGER ".concat(triggerName);
        }
        return null;
    }
}
