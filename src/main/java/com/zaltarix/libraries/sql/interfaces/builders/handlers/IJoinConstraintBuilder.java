/*
 * Join constraint builder holding both an expression builder and a column list. The two feed the
 * one fragment its buildSQL produces.
 */
package com.zaltarix.libraries.sql.interfaces.builders.handlers;

import com.zaltarix.libraries.sql.interfaces.builders.IBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.IColumnBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.IExpressionBuilder;

public interface IJoinConstraintBuilder extends IBuilder, IColumnBuilder {

    IExpressionBuilder getExpr();

    void setExpr(IExpressionBuilder expressionBuilder);
}
