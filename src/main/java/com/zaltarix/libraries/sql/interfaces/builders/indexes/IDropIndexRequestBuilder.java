/*
 * Builder for dropping an index; it adds nothing beyond the inherited index name.
 */
package com.zaltarix.libraries.sql.interfaces.builders.indexes;

public interface IDropIndexRequestBuilder extends IIndexRequestBuilder {
}
