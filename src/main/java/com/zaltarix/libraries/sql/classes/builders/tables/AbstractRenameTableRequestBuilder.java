/*
 * Holds the new name for a rename-table request on top of the table builder's state, and
 * mergeParams returns null, giving no bound parameters.
 */
package com.zaltarix.libraries.sql.classes.builders.tables;

import com.zaltarix.libraries.sql.interfaces.builders.tables.IRenameTableRequestBuilder;

import java.util.List;

/**
 * Abstract rename table request builder
 *
 */
public abstract class AbstractRenameTableRequestBuilder extends AbstractTableRequestBuilder implements IRenameTableRequestBuilder {

    private String toTableName;

    @Override
    public String getToTableName() {
        return this.toTableName;
    }

    @Override
    public void setToTableName(String toTableName) {
        this.toTableName = toTableName;
    }

    @Override
    public List<Object> mergeParams() {
        return null;
    }
}
