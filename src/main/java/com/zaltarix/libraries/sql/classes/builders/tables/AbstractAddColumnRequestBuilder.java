/*
 * Narrows the column-structure builder so an add-column request holds at most one column, with
 * each added column replacing the previous one.
 */
package com.zaltarix.libraries.sql.classes.builders.tables;

import com.zaltarix.libraries.sql.interfaces.builders.tables.IAddColumnRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.models.IConstrainedColumn;

import java.util.List;

/**
 * Abstract add column request builder
 *
 */
public abstract class AbstractAddColumnRequestBuilder extends AbstractColumnStructureRequestBuilder implements IAddColumnRequestBuilder {

    @Override
    public void addColumn(IConstrainedColumn cc) {
        // Clearing first means the duplicate-name check in super never rejects the new column.
        this.removeAllColumns();
        super.addColumn(cc);
    }

    @Override
    public List<Object> mergeParams() {
        return null;
    }
}
