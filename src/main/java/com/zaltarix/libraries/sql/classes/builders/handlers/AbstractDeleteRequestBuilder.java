/*
 * Holds the WHERE, ordering and limit parts of a delete request, creating each one on first access
 * from the connection's builder factory. mergeParams concatenates their bound values with where
 * first, then ordering, then limit.
 */
package com.zaltarix.libraries.sql.classes.builders.handlers;

import com.zaltarix.libraries.sql.classes.builders.tables.AbstractTableRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.IExpressionBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.IDeleteRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.ILimitBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.IOrderingBuilder;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractDeleteRequestBuilder extends AbstractTableRequestBuilder implements IDeleteRequestBuilder {

    /**
     * These parts stay null until first requested or set, and mergeParams skips any that are null.
     */
    protected IExpressionBuilder where;
    protected IOrderingBuilder ordering;
    protected ILimitBuilder limit;

    @Override
    public IExpressionBuilder getWhere() {
        // Lazy creation needs a live connection; the result is stored through the setter, so an
        // override of setWhere also sees it.
        if (where == null) {
            setWhere(getConnection().getBuilderFactory().newExpressionBuilder());
        }
        return where;
    }

    @Override
    public IOrderingBuilder getOrdering() {
        if (ordering == null) {
            setOrdering(getConnection().getBuilderFactory().newOrderingBuilder());
        }
        return ordering;
    }

    @Override
    public ILimitBuilder getLimit() {
        if (limit == null) {
            setLimit(getConnection().getBuilderFactory().newLimitBuilder());
        }
        return limit;
    }

    @Override
    public void setWhere(IExpressionBuilder expressionBuilder) {
        where = expressionBuilder;
    }

    @Override
    public void setOrdering(IOrderingBuilder orderingBuilder) {
        ordering = orderingBuilder;
    }

    @Override
    public void setLimit(ILimitBuilder limitBuilder) {
        limit = limitBuilder;
    }

    @Override
    public List<Object> mergeParams() {
        // Always returns a new list, never null, which is empty when no part has parameters.
        List<Object> join = new ArrayList<>();
        List<Object> params;
        if (where != null) {
            params = where.mergeParams();
            if (params != null) {
                join.addAll(params);
            }
        }
        if (ordering != null) {
            params = ordering.mergeParams();
            if (params != null) {
                join.addAll(params);
            }
        }
        // AbstractLimitBuilder.mergeParams returns null, so the null check lets the limit
        // contribute nothing.
        if (limit != null) {
            params = limit.mergeParams();
            if (params != null) {
                join.addAll(params);
            }
        }
        return join;
    }
}
