package com.zaltarix.libraries.sql.classes.builders.indexes;

import com.zaltarix.libraries.sql.classes.builders.AbstractRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.indexes.IIndexRequestBuilder;

/**
 * Holds the index name shared by create and drop index builders; any value, null included, is
 * accepted.
 */
public abstract class AbstractIndexRequestBuilder extends AbstractRequestBuilder implements IIndexRequestBuilder {
    
    private String name;
    
    @Override
    public String getIndexName() {
        return this.name;
    }
    
    @Override
    public void setIndexName(String indexName) {
        this.name = indexName;
    }
}
