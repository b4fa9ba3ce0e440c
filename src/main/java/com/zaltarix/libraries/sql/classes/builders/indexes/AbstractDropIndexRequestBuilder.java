/*
 * Base for drop-index request builders that adds only mergeParams, which returns null, so no bound
 * parameters are supplied.
 */
package com.zaltarix.libraries.sql.classes.builders.indexes;

import com.zaltarix.libraries.sql.interfaces.builders.indexes.IDropIndexRequestBuilder;

import java.util.List;

/**
 * Abstract drop index request builder
 *
 */
public abstract class AbstractDropIndexRequestBuilder extends AbstractIndexRequestBuilder implements IDropIndexRequestBuilder {

    @Override
    public List<Object> mergeParams() {
        return null;
    }
}
