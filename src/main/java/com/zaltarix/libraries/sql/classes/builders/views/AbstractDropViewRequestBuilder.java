/*
 * Base for drop-view request builders, which carry only the inherited view name and bind no
 * parameters.
 */
package com.zaltarix.libraries.sql.classes.builders.views;

import com.zaltarix.libraries.sql.interfaces.builders.views.IDropViewRequestBuilder;

import java.util.List;

public abstract class AbstractDropViewRequestBuilder extends AbstractViewRequestBuilder implements IDropViewRequestBuilder {

    @Override
    public List<Object> mergeParams() {
        // Returns null, not an empty list, so code that merges parameters has to check for null.
        return null;
    }
}
