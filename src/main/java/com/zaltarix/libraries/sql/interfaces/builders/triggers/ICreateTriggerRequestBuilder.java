/*
 * Builder contract for creating a trigger on a table, joining trigger name, table name and
 * columns. It adds temporary and if-not-exists flags, the timing as a TriggerEvent and the data
 * change as a TriggerAction. A per-row switch, a WHEN condition held as an expression builder, and
 * a list of request builders to run complete it.
 */
package com.zaltarix.libraries.sql.interfaces.builders.triggers;

import com.zaltarix.libraries.sql.interfaces.builders.IColumnBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.IExpressionBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.IRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.tables.ITableRequestBuilder;

import java.util.List;

public interface ICreateTriggerRequestBuilder extends ITriggerRequestBuilder, ITableRequestBuilder, IColumnBuilder {

    boolean isTemporary();

    void setTemporary(boolean temporary);

    boolean ifNotExists();

    void setIfNotExists(boolean ifNotExists);

    TriggerEvent getEvent();

    void setEvent(TriggerEvent event);

    TriggerAction getAction();

    void setAction(TriggerAction action);

    boolean isForEachRow();

    void setForEachRow(boolean forEachRow);

    IExpressionBuilder getWhen();

    void setWhen(IExpressionBuilder when);

    /**
     * Handlers are typed as plain request builders, so any request kind can be added and then read
     * back as a List.
     */
    void addFireHandler(IRequestBuilder handler);

    List<IRequestBuilder> getFireHandlers();
}
