/*
 * Group-by part that keeps its grouping expression in a lazily created expression builder and the
 * HAVING clause as raw text.
 */
package com.zaltarix.libraries.sql.classes.builders.handlers;

import com.zaltarix.libraries.sql.classes.builders.AbstractBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.IExpressionBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.IGroupByBuilder;

import java.util.List;

public abstract class AbstractGroupByBuilder extends AbstractBuilder implements IGroupByBuilder {

    protected IExpressionBuilder expr;
    private String having;

    @Override
    public List<Object> mergeParams() {
        // Only the grouping expression's values are returned, or null when there is no expression;
        // the HAVING string carries no bound values.
        return expr != null ? expr.mergeParams() : null;
    }

    @Override
    public IExpressionBuilder getExpr() {
        if (expr == null) {
            setExpr(getConnection().getBuilderFactory().newExpressionBuilder());
        }
        return expr;
    }

    @Override
    public void setExpr(IExpressionBuilder expressionBuilder) {
        expr = expressionBuilder;
    }

    @Override
    public String getHaving() {
        return having;
    }

    @Override
    public void setHaving(String having) {
        this.having = having;
    }
}
