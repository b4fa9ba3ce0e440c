package com.zaltarix.libraries.sql.classes.builders.tables;

import com.zaltarix.libraries.sql.classes.builders.AbstractRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.tables.ITableRequestBuilder;

/**
 * Holds the table name shared by table, row and source builders; any value, null included, is
 * accepted.
 */
public abstract class AbstractTableRequestBuilder extends AbstractRequestBuilder implements ITableRequestBuilder {
    
    private String name;
    
    @Override
    public String getTableName() {
        return this.name;
    }
    
    @Override
    public void setTableName(String tableName) {
        this.name = tableName;
    }
}
