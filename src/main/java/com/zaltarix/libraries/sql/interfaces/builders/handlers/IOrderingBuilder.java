/*
 * ORDER BY builder that pairs an expression builder with a Direction.
 */
package com.zaltarix.libraries.sql.interfaces.builders.handlers;

import com.zaltarix.libraries.sql.interfaces.builders.IBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.IExpressionBuilder;

public interface IOrderingBuilder extends IBuilder {
    IExpressionBuilder getExpr();

    void setExpr(IExpressionBuilder expr);

    Direction getDirection();

    void setDirection(Direction direction);
}
