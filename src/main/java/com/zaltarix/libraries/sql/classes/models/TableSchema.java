/*
 * Describes a table's columns: one optional primary column kept apart from a list of other
 * columns, with lookup, replacement and removal by name. Every lookup checks the primary column
 * first and then the list. A column counts as secure only when it is a constrained column flagged
 * secure. The connection is held weakly and takes part only in equality, hashing and the text
 * form.
 */
package com.zaltarix.libraries.sql.classes.models;

import com.zaltarix.libraries.sql.interfaces.databases.IDatabaseConnection;
import com.zaltarix.libraries.sql.interfaces.models.IColumn;
import com.zaltarix.libraries.sql.interfaces.models.IConstrainedColumn;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TableSchema {

    private WeakReference<IDatabaseConnection> connectionWeakRef;
    /**
     * Not stored in columns, so getColumns never includes it.
     */
    private IConstrainedColumn primaryColumn;
    private List<IColumn> columns;

    public TableSchema(IDatabaseConnection connection) {
        this.setConnection(connection);
    }

    protected void setConnection(IDatabaseConnection connection) {
        this.connectionWeakRef = new WeakReference<>(connection);
    }

    public IConstrainedColumn getPrimaryColumn() {
        return this.primaryColumn;
    }

    public void setPrimaryColumn(IConstrainedColumn primaryColumn) {
        this.primaryColumn = primaryColumn;
    }

    /**
     * Returns the live list, or null until the first addColumn.
     */
    public List<IColumn> getColumns() {
        return this.columns;
    }

    /**
     * Null columns are ignored. Any column already holding this name is removed first, which keeps
     * names unique in the list. If the name matches the primary column, that primary column is
     * cleared instead, and the new column goes into the list.
     */
    public void addColumn(IColumn column) {
        if (column != null) {
            if (this.columns == null) {
                this.columns = new ArrayList<>();
            }
            this.removeColumn(column.getName());
            this.columns.add(column);
        }
    }

    /**
     * Removes at most one column: the primary column if its name matches, otherwise the first list
     * entry with that name. The break right after the removal also stops the loop from reading
     * past the shrunken list, whose size was cached before it started.
     */
    public void removeColumn(String name) {
        if (this.primaryColumn != null && this.primaryColumn.getName().equals(name)) {
            this.primaryColumn = null;
        } else if (this.columns != null) {
            int size = this.columns.size();
            for (int i = 0; i < size; i++) {
                IColumn column = this.columns.get(i);
                if (column.getName().equals(name)) {
                    this.columns.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * Returns null for an unknown name or when no columns exist yet.
     */
    public IColumn getColumn(String name) {
        IColumn result = null;
        if (this.primaryColumn != null && this.primaryColumn.getName().equals(name)) {
            result = this.primaryColumn;
        } else if (this.columns != null) {
            for (IColumn column : this.columns) {
                if (column.getName().equals(name)) {
                    result = column;
                    break;
                }
            }
        }
        return result;
    }

    public boolean isSecureColumn(String column) {
        return this.isSecureColumn(this.getColumn(column));
    }

    /**
     * Returns false for null and for columns of other kinds. The String overload also returns
     * false for an unknown name, since getColumn then yields null.
     */
    public boolean isSecureColumn(IColumn column) {
        return column instanceof IConstrainedColumn && ((IConstrainedColumn) column).isSecure();
    }

    /*
     *==========================================
     *				   EQUALITY
     *==========================================
     */

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (this.columns == null ? 0 : this.columns.hashCode());
        result = prime * result + (this.connectionWeakRef == null ? 0 : this.connectionWeakRef.hashCode());
        result = prime * result + (this.primaryColumn != null ? this.primaryColumn.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || this.getClass() != obj.getClass()) {
            return false;
        }
        final TableSchema other = (TableSchema) obj;
        if (this.columns == null) {
            if (other.columns != null) {
                return false;
            }
        } else if (!this.columns.equals(other.columns)) {
            return false;
        }
        if (this.connectionWeakRef == null) {
            if (other.connectionWeakRef != null) {
                return false;
            }
        } else if (!this.connectionWeakRef.equals(other.connectionWeakRef)) {
            return false;
        }
        if (this.primaryColumn == null) {
            if (other.primaryColumn != null) {
                return false;
            }
        } else if (!this.primaryColumn.equals(other.primaryColumn)) {
            return false;
        }
        return true;
    }

    /*
    *==========================================
    *                STRING
    *==========================================
    */

    @Override
    public String toString() {
        return String.format("TableSchema [connectionWeakRef=%s, primaryColumn=%s, columns=%s]", this.connectionWeakRef, this.primaryColumn, this.columns);
    }
}
