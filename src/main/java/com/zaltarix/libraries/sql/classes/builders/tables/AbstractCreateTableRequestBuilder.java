/*
 * Adds create-table options to the column-structure builder: temporary and if-not-exists flags, a
 * free-text table constraint and an optional select request. mergeParams gathers bound parameters
 * only from that select, because columns and options contribute none.
 */
package com.zaltarix.libraries.sql.classes.builders.tables;

import com.zaltarix.libraries.sql.interfaces.builders.handlers.ISelectRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.tables.ICreateTableRequestBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract create table request builder
 *
 */
public abstract class AbstractCreateTableRequestBuilder extends AbstractColumnStructureRequestBuilder implements ICreateTableRequestBuilder {

    private boolean temporary;
    private boolean ifNotExists;
    private String tableConstraint;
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
    public String getTableConstraint() {
        return this.tableConstraint;
    }

    @Override
    public void setTableConstraint(String tableConstraint) {
        this.tableConstraint = tableConstraint;
    }

    @Override
    public ISelectRequestBuilder getSelect() {
        // The select is created lazily through the connection's builder factory, so a connection
        // must be available the first time this is called. Once it exists, mergeParams includes
        // its parameters.
        if (this.select == null) {
            this.setSelect(this.getConnection().getBuilderFactory().newSelectRequestBuilder());
        }
        return this.select;
    }

    @Override
    public void setSelect(ISelectRequestBuilder select) {
        this.select = select;
    }

    @Override
    public List<Object> mergeParams() {
        List<Object> params = new ArrayList<>();
        // Reads the field, not getSelect, so no select is created here. With no select, or a
        // select returning null, the result is a new empty list.
        if(this.select != null) {
            List<Object> selectParams = this.select.mergeParams();
            if(selectParams != null) {
                params.addAll(selectParams);
            }
        }
        return params;
    }
}
