/*
 * Stores the view name shared by the create-view and drop-view builders, on top of the common
 * request-builder state from AbstractRequestBuilder.
 */
package com.zaltarix.libraries.sql.classes.builders.views;

import com.zaltarix.libraries.sql.classes.builders.AbstractRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.views.IViewRequestBuilder;

public abstract class AbstractViewRequestBuilder extends AbstractRequestBuilder implements IViewRequestBuilder {
    
    private String name;
    
    @Override
    public String getViewName() {
        return this.name;
    }
    
    @Override
    public void setViewName(String viewName) {
        this.name = viewName;
    }
}
