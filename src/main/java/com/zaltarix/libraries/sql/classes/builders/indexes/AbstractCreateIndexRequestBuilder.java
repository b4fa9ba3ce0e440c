/*
 * Holds the settings of a create-index request: a unique flag, an if-not-exists flag, the target
 * table name and an ordered list of indexed columns built from plain names. Each name appears at
 * most once in the list, because adding a name first removes any match. Writing the statement
 * itself is left to subclasses, and mergeParams returns null rather than a list.
 */
package com.zaltarix.libraries.sql.classes.builders.indexes;

import com.zaltarix.libraries.sql.classes.models.Column;
import com.zaltarix.libraries.sql.interfaces.builders.indexes.ICreateIndexRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.models.IColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract create index request builder
 *
 */
public abstract class AbstractCreateIndexRequestBuilder extends AbstractIndexRequestBuilder implements ICreateIndexRequestBuilder {

    private boolean unique;
    private boolean ifNotExists;
    private String tableName;
    private List<IColumn> columns = new ArrayList<>();

    @Override
    public boolean isUnique() {
        return this.unique;
    }

    @Override
    public void setUnique(boolean unique) {
        this.unique = unique;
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
    public String getTableName() {
        return this.tableName;
    }

    @Override
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public List<IColumn> getColumns() {
        return this.columns;
    }

    @Override
    public void addColumn(String name) {
        // Removing first means re-adding an existing name moves it to the end: with columns [a,
        // b], addColumn("a") gives [b, a].
        this.removeColumn(name);
        Column c = new Column();
        c.setName(name);
        this.columns.add(c);
    }

    @Override
    public void removeColumn(String name) {
        if (this.columns == null) {
            return;
        }
        // Only the first column with an equal name is removed, and names are compared with equals,
        // so case matters.
        for (int i = 0; i < this.columns.size(); i++) {
            IColumn c = this.columns.get(i);
            if (c.getName().equals(name)) {
                this.columns.remove(i);
                return;
            }
        }
    }

    @Override
    public void removeAllColumns() {
        this.columns.clear();
    }

    @Override
    public List<Object> mergeParams() {
        return null;
    }
}
