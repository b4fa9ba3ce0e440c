/*
 * Extends the row-changing builder with WHERE, ordering and limit parts for an update. Each part
 * is created through the connection's builder factory on first read unless set earlier. The
 * parameter list puts the bound column values first, followed by those of the where, ordering and
 * limit builders.
 */
package com.zaltarix.libraries.sql.classes.builders.handlers;

import com.zaltarix.libraries.sql.interfaces.builders.IExpressionBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.ILimitBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.IOrderingBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.IUpdateRequestBuilder;

import java.util.List;

public abstract class AbstractUpdateRequestBuilder extends AbstractModifyingRowRequestBuilder implements IUpdateRequestBuilder {

    protected ILimitBuilder limit;
    protected IOrderingBuilder ordering;
    protected IExpressionBuilder where;

    @Override
    public IExpressionBuilder getWhere() {
        if (this.where == null) {
            this.setWhere(this.getConnection().getBuilderFactory().newExpressionBuilder());
        }
        return this.where;
    }

    @Override
    public IOrderingBuilder getOrdering() {
        if (this.ordering == null) {
            this.setOrdering(this.getConnection().getBuilderFactory().newOrderingBuilder());
        }
        return this.ordering;
    }

    @Override
    public ILimitBuilder getLimit() {
        if (this.limit == null) {
            this.setLimit(this.getConnection().getBuilderFactory().newLimitBuilder());
        }
        return this.limit;
    }

    @Override
    public void setWhere(IExpressionBuilder where) {
        this.where = where;
    }

    @Override
    public void setOrdering(IOrderingBuilder ordering) {
        this.ordering = ordering;
    }

    @Override
    public void setLimit(ILimitBuilder limit) {
        this.limit = limit;
    }

    @Override
    public List<Object> mergeParams() {
        // The parent returns a fresh list, so appending here does not alter the bound values.
        // Example: binding columns a and b and adding a where clause with one parameter gives [a's
        // value, b's value, the where value].
        List<Object> params = super.mergeParams();
        if (this.where != null) {
            List<Object> whereParams = this.where.mergeParams();
            if (whereParams != null) {
                params.addAll(whereParams);
            }
        }
        if (this.ordering != null) {
            List<Object> orderingParams = this.ordering.mergeParams();
            if (orderingParams != null) {
                params.addAll(orderingParams);
            }
        }
        // A limit that was never read or set adds nothing; the order of these blocks fixes the
        // position of each value.
        if (this.limit != null) {
            List<Object> limitParams = this.limit.mergeParams();
            if (limitParams != null) {
                params.addAll(limitParams);
            }
        }
        return params;
    }
}
