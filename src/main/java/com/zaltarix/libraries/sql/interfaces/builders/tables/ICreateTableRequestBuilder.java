/*
 * Builder contract for creating a table from column structure. It adds temporary and if-not-exists
 * flags, a table constraint held as a plain string, and a select builder.
 */
package com.zaltarix.libraries.sql.interfaces.builders.tables;

import com.zaltarix.libraries.sql.interfaces.builders.handlers.ISelectRequestBuilder;

public interface ICreateTableRequestBuilder extends IColumnStructureRequestBuilder {

    boolean isTemporary();

    void setTemporary(boolean temporary);

    boolean ifNotExists();

    void setIfNotExists(boolean ifNotExists);

    String getTableConstraint();

    void setTableConstraint(String tableConstraint);

    /**
     * The select builder is the same type the view builder takes.
     */
    ISelectRequestBuilder getSelect();

    void setSelect(ISelectRequestBuilder select);
}
