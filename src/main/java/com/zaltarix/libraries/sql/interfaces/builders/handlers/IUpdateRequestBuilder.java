/*
 * UPDATE contract: row-modifying column bindings, plus the same WHERE, ordering and limit builders
 * that a delete request carries.
 */
package com.zaltarix.libraries.sql.interfaces.builders.handlers;

import com.zaltarix.libraries.sql.interfaces.builders.IExpressionBuilder;

public interface IUpdateRequestBuilder extends IModifyingRowRequestBuilder {
    IExpressionBuilder getWhere();

    void setWhere(IExpressionBuilder where);

    ILimitBuilder getLimit();

    void setLimit(ILimitBuilder limit);

    IOrderingBuilder getOrdering();

    void setOrdering(IOrderingBuilder orderBy);
}
