/*
 * Join constraint that holds an expression, whose bound values it reports, and a list of column
 * names. Names are deduplicated by wrapping each one in a Column and comparing it with the list.
 */
package com.zaltarix.libraries.sql.classes.builders.handlers;

import com.zaltarix.libraries.sql.classes.builders.AbstractBuilder;
import com.zaltarix.libraries.sql.classes.models.Column;
import com.zaltarix.libraries.sql.interfaces.builders.IExpressionBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.IJoinConstraintBuilder;
import com.zaltarix.libraries.sql.interfaces.models.IColumn;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractJoinConstraintBuilder extends AbstractBuilder implements IJoinConstraintBuilder {

    protected IExpressionBuilder expr;
    /**
     * Null until the first addColumn; getColumns returns this list itself, so it may be null.
     */
    private List<IColumn> columns;

    @Override
    public List<Object> mergeParams() {
        // Only the expression contributes values, because column names bind nothing.
        return expr != null ? expr.mergeParams() : null;
    }

    @Override
    public List<? extends IColumn> getColumns() {
        return columns;
    }

    @Override
    public void addColumn(String column) {
        if (columns == null) {
            columns = new ArrayList<>();
        }
        Column col = new Column();
        col.setName(column);
        // Duplicates are detected through Column equality, so whether two names collide depends on
        // Column.equals.
        if (!columns.contains(col)) {
            columns.add(col);
        }
    }

    @Override
    public void removeColumn(String column) {
        if (columns != null) {
            Column col = new Column();
            col.setName(column);
            // Removes the first element equal to a Column with that name; a name that is not
            // present is ignored.
            columns.remove(col);
        }
    }

    @Override
    public void removeAllColumns() {
        if (columns != null) {
            columns.clear();
        }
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
}
