/*
 * Holds the settings of a create-view request: temporary and if-not-exists flags plus the select
 * query that defines the view, with the view name inherited. The select is built lazily through
 * the connection's builder factory on the first getSelect call, so a connection must be set before
 * then. mergeParams returns only the select's bound parameters.
 */
package com.zaltarix.libraries.sql.classes.builders.views;

import com.zaltarix.libraries.sql.interfaces.builders.handlers.ISelectRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.views.ICreateViewRequestBuilder;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractCreateViewRequestBuilder extends AbstractViewRequestBuilder implements ICreateViewRequestBuilder {
    
    private boolean temporary;
    private boolean ifNotExists;
    protected ISelectRequestBuilder select;
    
    @Override
    public boolean isTemporary() {
        return this.temporary;
    }
    
    @Override
    public void setTemporary(boolean temporary) {
        this.temporary = temporary;
    }
    
    @Override
    public boolean ifNotExists() {
        return this.ifNotExists;
    }
    
    @Override
    public void setIfNotExists(boolean ifNotExists) {
        this.ifNotExists = ifNotExists;
    }
    
    @Override
    public ISelectRequestBuilder getSelect() {
        // Lazy creation reaches the factory through getConnection(), so calling this before a
        // connection is set fails with a NullPointerException.
        if (this.select == null) {
            this.select = this.getConnection().getBuilderFactory().newSelectRequestBuilder();
        }
        return this.select;
    }
    
    @Override
    public void setSelect(ISelectRequestBuilder select) {
        this.select = select;
    }

    @Override
    public List<Object> mergeParams() {
        List<Object> params = new ArrayList<Object>();
        
        // Reads the field rather than calling getSelect, so merging never creates a select; with
        // no select the result is an empty list, not null.
        if (this.select != null) {
            List<Object> selectParams = this.select.mergeParams();
            // A null list from the select is skipped rather than passed to addAll.
            if (selectParams != null) {
                params.addAll(selectParams);
            }
        }
        
        return params;
    }
}
