/*
 * GROUP BY clause builder. The grouping expression is a nested expression builder, but HAVING is
 * held as plain text rather than as a builder with bound values.
 */
package com.zaltarix.libraries.sql.interfaces.builders.handlers;

import com.zaltarix.libraries.sql.interfaces.builders.IBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.IExpressionBuilder;

public interface IGroupByBuilder extends IBuilder {

    IExpressionBuilder getExpr();

    void setExpr(IExpressionBuilder expr);

    String getHaving();

    void setHaving(String having);
}
