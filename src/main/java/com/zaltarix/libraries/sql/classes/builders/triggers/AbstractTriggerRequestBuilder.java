package com.zaltarix.libraries.sql.classes.builders.triggers;

import com.zaltarix.libraries.sql.classes.builders.AbstractRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.triggers.ITriggerRequestBuilder;

/**
 * Holds the trigger name shared by create and drop trigger builders; any value, null included, is
 * accepted.
 */
public abstract class AbstractTriggerRequestBuilder extends AbstractRequestBuilder implements ITriggerRequestBuilder {
    
    private String name;
    
    @Override
    public String getTriggerName() {
        return this.name;
    }
    
    @Override
    public void setTriggerName(String triggerName) {
        this.name = triggerName;
    }
}
