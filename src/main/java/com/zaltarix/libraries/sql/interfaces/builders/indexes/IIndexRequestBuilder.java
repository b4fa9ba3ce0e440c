/*
 * Base contract for index request builders, adding a settable index name to the request builder.
 */
package com.zaltarix.libraries.sql.interfaces.builders.indexes;

import com.zaltarix.libraries.sql.interfaces.builders.IRequestBuilder;

public interface IIndexRequestBuilder extends IRequestBuilder {

    String getIndexName();

    void setIndexName(String indexName);
}
