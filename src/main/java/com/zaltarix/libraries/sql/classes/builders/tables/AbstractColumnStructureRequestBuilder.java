/*
 * Keeps the ordered list of constrained columns shared by table-structure builders. Every
 * addColumn overload ends in addColumn(IConstrainedColumn) through this, so a subclass override of
 * that method also governs columns added by name or as IColumn. That method ignores null and any
 * name already present, keeping the first column with that name. It stores ConstrainedColumn
 * objects by reference and copies other implementations.
 */
package com.zaltarix.libraries.sql.classes.builders.tables;

import com.zaltarix.libraries.sql.classes.models.ConstrainedColumn;
import com.zaltarix.libraries.sql.interfaces.builders.tables.IColumnStructureRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.models.IColumn;
import com.zaltarix.libraries.sql.interfaces.models.IConstrainedColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract column structure request builder
 *
 */
public abstract class AbstractColumnStructureRequestBuilder extends AbstractTableRequestBuilder implements IColumnStructureRequestBuilder {

    private List<IConstrainedColumn> columns = new ArrayList<>();

    @Override
    public List<IConstrainedColumn> getColumns() {
        return this.columns;
    }

    @Override
    public void addColumn(String name) {
        ConstrainedColumn c = new ConstrainedColumn();
        c.setName(name);
        this.addColumn(c);
    }

    @Override
    public void removeColumn(String name) {
        // The size is read once, which works only because the loop breaks right after the single
        // removal.
        for (int i = 0, n = this.columns.size(); i < n; i++) {
            IConstrainedColumn c = this.columns.get(i);
            if (c.getName().equals(name)) {
                this.columns.remove(i);
                break;
            }
        }
    }

    @Override
    public void removeAllColumns() {
        this.columns.clear();
    }

    @Override
    public void addColumn(IColumn c) {
        // Only name and type are carried over, and the new object is a ConstrainedColumn, so it is
        // stored as it is and gets no table name.
        ConstrainedColumn cc = new ConstrainedColumn();
        cc.setName(c.getName());
        cc.setType(c.getType());
        this.addColumn(cc);
    }

    @Override
    public void addColumn(IConstrainedColumn cc) {
        if(cc != null) {
            boolean hasColumn = false;
            for (IConstrainedColumn column : this.columns) {
                if(column.getName().equals(cc.getName())) {
                    hasColumn = true;
                    break;
                }
            }
            if(!hasColumn) {
                ConstrainedColumn column;
                // A ConstrainedColumn is added by reference, so later changes to the caller's
                // object show up in this builder.
                if(cc instanceof ConstrainedColumn) {
                    column = (ConstrainedColumn) cc;
                } else {
                    // Copy foreign implementations into a ConstrainedColumn bound to this table
                    column = new ConstrainedColumn();
                    column.setName(cc.getName());
                    column.setType(cc.getType());
                    column.setTableName(this.getTableName());
                    column.setConstraint(cc.getConstraint());
                    column.setSecure(cc.isSecure());
                }
                this.columns.add(column);
            }
        }
    }
}
