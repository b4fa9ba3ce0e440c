package com.zaltarix.libraries.sql.classes.models;

import com.zaltarix.libraries.sql.interfaces.models.IConstrainedColumn;

/**
 * A column with a constraint string, such as "PRIMARY KEY", and a secure flag marking values that
 * are stored encrypted. Equality is inherited from Column.
 */
public class ConstrainedColumn extends Column implements IConstrainedColumn {

    private String constraint;
    private boolean secure;

    public ConstrainedColumn() {

    }

    @Override
    public String getConstraint() {
        return this.constraint;
    }

    public void setConstraint(String constraint) {
        this.constraint = constraint;
    }

    @Override
    public boolean isSecure() {
        return this.secure;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    @Override
    public String toString() {
        return String.format("ConstrainedColumn [constraint=%s, secure=%s, #parent=%s]", this.constraint, this.secure, super.toString());
    }
}
