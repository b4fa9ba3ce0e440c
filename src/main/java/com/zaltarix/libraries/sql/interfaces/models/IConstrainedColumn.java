/*
 * Extends a column description with constraint text and a secure flag.
 */
package com.zaltarix.libraries.sql.interfaces.models;

public interface IConstrainedColumn extends IColumn {

    String getConstraint();

    boolean isSecure();
}
