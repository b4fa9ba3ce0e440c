/*
 * Contract for a DELETE request on a table, with separate builders for the WHERE filter, the
 * ordering and the limit.
 */
package com.zaltarix.libraries.sql.interfaces.builders.handlers;

import com.zaltarix.libraries.sql.interfaces.builders.IExpressionBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.tables.ITableRequestBuilder;

public interface IDeleteRequestBuilder extends ITableRequestBuilder {

    IExpressionBuilder getWhere();

    void setWhere(IExpressionBuilder where);

    ILimitBuilder getLimit();

    void setLimit(ILimitBuilder limit);

    IOrderingBuilder getOrdering();

    void setOrdering(IOrderingBuilder orderBy);
}
