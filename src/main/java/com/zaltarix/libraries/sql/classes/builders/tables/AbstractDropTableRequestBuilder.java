/*
 * Base for drop-table request builders whose mergeParams returns null, so no bound parameters are
 * supplied.
 */
package com.zaltarix.libraries.sql.classes.builders.tables;

import com.zaltarix.libraries.sql.interfaces.builders.tables.IDropTableRequestBuilder;

import java.util.List;

/**
 * Abstract drop table request builder
 *
 */
public abstract class AbstractDropTableRequestBuilder extends AbstractTableRequestBuilder implements IDropTableRequestBuilder {

    @Override
    public List<Object> mergeParams() {
        return null;
    }
}
