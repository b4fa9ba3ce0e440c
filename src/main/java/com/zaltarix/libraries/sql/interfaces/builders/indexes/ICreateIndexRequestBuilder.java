/*
 * Contract for a builder of an index-creation request, combining an index name, a table name and
 * columns from its three parent interfaces.
 */
package com.zaltarix.libraries.sql.interfaces.builders.indexes;

import com.zaltarix.libraries.sql.interfaces.builders.IColumnBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.tables.ITableRequestBuilder;

public interface ICreateIndexRequestBuilder extends IIndexRequestBuilder, ITableRequestBuilder, IColumnBuilder {

    /**
     * The unique and if-not-exists flags are the only state this builder adds beyond its parents.
     */
    boolean isUnique();

    void setUnique(boolean unique);

    boolean ifNotExists();

    void setIfNotExists(boolean ifNotExists);
}
