/*
 * Builder for dropping a table; only the inherited table name is added.
 */
package com.zaltarix.libraries.sql.interfaces.builders.tables;

public interface IDropTableRequestBuilder extends ITableRequestBuilder {

}
