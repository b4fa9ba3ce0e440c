/*
 * Builds the core of a select: its column list, an option that starts as NONE, and FROM, WHERE and
 * GROUP BY sub-builders. Each sub-builder is made through the connection's builder factory the
 * first time its getter is called, unless one was set first. mergeParams gathers the parameters of
 * whichever sub-builders exist, in a fixed order.
 */
package com.zaltarix.libraries.sql.classes.builders.handlers;

import com.zaltarix.libraries.sql.classes.builders.AbstractBuilder;
import com.zaltarix.libraries.sql.classes.models.Column;
import com.zaltarix.libraries.sql.interfaces.builders.IExpressionBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.IGroupByBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.IJoinSourceBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.ISelectCoreBuilder;
import com.zaltarix.libraries.sql.interfaces.models.IColumn;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSelectCoreBuilder extends AbstractBuilder implements ISelectCoreBuilder {

    private List<IColumn> columns;
    protected IGroupByBuilder groupBy;
    protected IJoinSourceBuilder from;
    private Option option;
    protected IExpressionBuilder where;

    public AbstractSelectCoreBuilder() {
        this.setOption(Option.NONE);
    }

    @Override
    public List<Object> mergeParams() {
        // Fields are read directly rather than through the getters, so collecting parameters never
        // creates empty sub-builders. The order from, where, group by fixes the position of each
        // value in the result. A null list from a sub-builder is skipped.
        List<Object> params = new ArrayList<>();
        if (this.from != null) {
            List<Object> fromParams = this.from.mergeParams();
            if (fromParams != null) {
                params.addAll(fromParams);
            }
        }
        if (this.where != null) {
            List<Object> whereParams = this.where.mergeParams();
            if (whereParams != null) {
                params.addAll(whereParams);
            }
        }
        if (this.groupBy != null) {
            List<Object> groupByParams = this.groupBy.mergeParams();
            if (groupByParams != null) {
                params.addAll(groupByParams);
            }
        }
        return params;
    }

    @Override
    public List<? extends IColumn> getColumns() {
        return this.columns;
    }

    @Override
    public void addColumn(String name) {
        // Created on first add; until then getColumns returns null.
        if (this.columns == null) {
            this.columns = new ArrayList<>();
        }
        Column column = new Column();
        column.setName(name);
        // A column that is equal, per Column.equals, to one already listed is not added again, so
        // the first one keeps its position.
        if (!this.columns.contains(column)) {
            this.columns.add(column);
        }
    }

    @Override
    public void removeColumn(String name) {
        if (this.columns != null) {
            for (int i = 0; i < this.columns.size(); i++) {
                IColumn column = this.columns.get(i);
                // Only the first column with a matching name is removed; an unknown name leaves
                // the list unchanged.
                if (column.getName().equals(name)) {
                    this.columns.remove(i);
                    return;
                }
            }
        }
    }

    @Override
    public void removeAllColumns() {
        if (this.columns != null) {
            this.columns.clear();
        }
    }

    @Override
    public Option getOption() {
        return this.option;
    }

    @Override
    public void setOption(Option option) {
        this.option = option;
    }

    @Override
    public IExpressionBuilder getWhere() {
        // Needs a connection. Later calls return the same builder, so conditions added to it
        // accumulate; getGroupBy and getFrom behave the same way.
        if (this.where == null) {
            this.setWhere(this.getConnection().getBuilderFactory().newExpressionBuilder());
        }
        return this.where;
    }

    @Override
    public void setWhere(IExpressionBuilder where) {
        this.where = where;
    }

    @Override
    public IGroupByBuilder getGroupBy() {
        if (this.groupBy == null) {
            this.setGroupBy(this.getConnection().getBuilderFactory().newGroupByBuilder());
        }
        return this.groupBy;
    }

    @Override
    public void setGroupBy(IGroupByBuilder groupBy) {
        this.groupBy = groupBy;
    }

    @Override
    public IJoinSourceBuilder getFrom() {
        if (this.from == null) {
            this.setFrom(this.getConnection().getBuilderFactory().newJoinSourceBuilder());
        }
        return this.from;
    }

    @Override
    public void setFrom(IJoinSourceBuilder from) {
        this.from = from;
    }
}
