/*
 * Adds an optional nested select to the row-modifying insert builder, created from the
 * connection's builder factory on first access.
 */
package com.zaltarix.libraries.sql.classes.builders.handlers;

import com.zaltarix.libraries.sql.interfaces.builders.handlers.IInsertIntoRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.ISelectRequestBuilder;

public abstract class AbstractInsertIntoRequestBuilder extends AbstractModifyingRowRequestBuilder implements IInsertIntoRequestBuilder {

    protected ISelectRequestBuilder select;

    @Override
    public ISelectRequestBuilder getSelect() {
        // Needs a live connection when no select has been set; the created select stays stored, so
        // later calls return the same builder.
        if (select == null) {
            setSelect(getConnection().getBuilderFactory().newSelectRequestBuilder());
        }
        return select;
    }

    @Override
    public void setSelect(ISelectRequestBuilder selectRequestBuilder) {
        select = selectRequestBuilder;
    }
}
