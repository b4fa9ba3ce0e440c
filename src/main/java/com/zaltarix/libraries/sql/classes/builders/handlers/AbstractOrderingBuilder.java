/*
 * Holds one ordering term: an expression plus a direction that starts as NONE. The expression is
 * created through the connection's builder factory on first read, and its parameters are the only
 * ones this builder reports.
 */
package com.zaltarix.libraries.sql.classes.builders.handlers;

import com.zaltarix.libraries.sql.classes.builders.AbstractBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.IExpressionBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.Direction;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.IOrderingBuilder;

import java.util.List;

public abstract class AbstractOrderingBuilder extends AbstractBuilder implements IOrderingBuilder {

    protected IExpressionBuilder expr;
    private Direction direction;

    public AbstractOrderingBuilder() {
        this.setDirection(Direction.NONE);
    }

    @Override
    public List<Object> mergeParams() {
        // Returns null, not an empty list, when no expression was read or set; the select and
        // update builders check for null before adding.
        return this.expr != null ? this.expr.mergeParams() : null;
    }

    @Override
    public IExpressionBuilder getExpr() {
        if (this.expr == null) {
            this.setExpr(this.getConnection().getBuilderFactory().newExpressionBuilder());
        }
        return this.expr;
    }

    @Override
    public void setExpr(IExpressionBuilder expr) {
        this.expr = expr;
    }

    @Override
    public Direction getDirection() {
        return this.direction;
    }

    @Override
    public void setDirection(Direction direction) {
        this.direction = direction;
    }
}
