/*
 * Builder for adding a column to a table; it adds nothing to its parent contract.
 */
package com.zaltarix.libraries.sql.interfaces.builders.tables;

public interface IAddColumnRequestBuilder extends IColumnStructureRequestBuilder {

}
