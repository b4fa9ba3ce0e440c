/*
 * INSERT contract that adds a select builder to the column-binding methods of row-modifying
 * builders.
 */
package com.zaltarix.libraries.sql.interfaces.builders.handlers;

public interface IInsertIntoRequestBuilder extends IModifyingRowRequestBuilder {

    ISelectRequestBuilder getSelect();

    void setSelect(ISelectRequestBuilder select);
}
