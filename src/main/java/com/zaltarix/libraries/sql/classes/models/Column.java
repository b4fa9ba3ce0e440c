package com.zaltarix.libraries.sql.classes.models;

import com.zaltarix.libraries.sql.interfaces.models.IColumn;

/**
 * A column description. Equality and hashing use the name and the table name only, so a column
 * bound again with another type still counts as the same column.
 */
public class Column implements IColumn {

    private String name;
    private String tableName;
    private String type;

    public Column() {

    }

    @Override
    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getTableName() {
        return this.tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public String getType() {
        return this.type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + (this.name == null ? 0 : this.name.hashCode());
        result = prime * result + (this.tableName == null ? 0 : this.tableName.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Any Column subclass, a ConstrainedColumn included, can equal a plain Column.
        if (!(obj instanceof Column)) {
            return false;
        }
        final Column other = (Column) obj;
        if (this.name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!this.name.equals(other.name)) {
            return false;
        }
        if (this.tableName == null) {
            if (other.tableName != null) {
                return false;
            }
        } else if (!this.tableName.equals(other.tableName)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return String.format("Column [name=%s, tableName=%s, type=%s]", this.name, this.tableName, this.type);
    }
}
