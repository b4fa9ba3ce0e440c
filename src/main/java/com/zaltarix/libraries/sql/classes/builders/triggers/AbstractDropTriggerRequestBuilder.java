/*
 * Base for drop-trigger request builders whose mergeParams returns null, so no bound parameters
 * are supplied.
 */
package com.zaltarix.libraries.sql.classes.builders.triggers;

import com.zaltarix.libraries.sql.interfaces.builders.triggers.IDropTriggerRequestBuilder;

import java.util.List;

/**
 * Abstract drop trigger request builder
 *
 */
public abstract class AbstractDropTriggerRequestBuilder extends AbstractTriggerRequestBuilder implements IDropTriggerRequestBuilder {

    @Override
    public List<Object> mergeParams() {
        return null;
    }
}
