/*
 * Collects the parts of a create-trigger request: flags for temporary, if-not-exists and
 * for-each-row, the event and action, a target table with an optional column list, a when
 * expression, and the request builders to run when the trigger fires. The event starts as
 * TriggerEvent.NONE and the action as TriggerAction.DELETE. The column and handler lists stay null
 * until a setter or an add method supplies one, so their getters can return null. mergeParams
 * returns null whatever the when expression or handlers hold.
 */
package com.zaltarix.libraries.sql.classes.builders.triggers;

import com.zaltarix.libraries.sql.classes.models.Column;
import com.zaltarix.libraries.sql.interfaces.builders.IExpressionBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.IRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.triggers.ICreateTriggerRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.triggers.TriggerAction;
import com.zaltarix.libraries.sql.interfaces.builders.triggers.TriggerEvent;
import com.zaltarix.libraries.sql.interfaces.models.IColumn;

import java.util.ArrayList;
import java.util.List;

/**
 * Abstract create trigger request builder
 *
 */
public abstract class AbstractCreateTriggerRequestBuilder extends AbstractTriggerRequestBuilder implements ICreateTriggerRequestBuilder {

    /**
     * Protected, so subclasses can read it directly, but a direct read may see null where getWhen
     * would create an expression.
     */
    protected IExpressionBuilder when;
    private boolean forEachRow;
    private TriggerEvent event = TriggerEvent.NONE;
    private TriggerAction action = TriggerAction.DELETE;
    private boolean temporary;
    private boolean ifNotExists;
    private List<IRequestBuilder> fireHandlers;
    private String tableName;
    private List<IColumn> columns;

    @Override
    public List<Object> mergeParams() {
        return null;
    }

    @Override
    public IExpressionBuilder getWhen() {
        // The first call builds an expression through the connection's builder factory, so a
        // connection must be available then; later calls return the same object.
        if (this.when == null) {
            this.when = this.getConnection().getBuilderFactory().newExpressionBuilder();
        }
        return this.when;
    }

    @Override
    public void setWhen(IExpressionBuilder when) {
        this.when = when;
    }

    @Override
    public boolean isTemporary() {
        return this.temporary;
    }

    @Override
    public void setTemporary(boolean temporary) {
        this.temporary = temporary;
    }

    @Override
    public boolean ifNotExists() {
        return this.ifNotExists;
    }

    @Override
    public void setIfNotExists(boolean ifNotExists) {
        this.ifNotExists = ifNotExists;
    }

    @Override
    public boolean isForEachRow() {
        return this.forEachRow;
    }

    @Override
    public void setForEachRow(boolean forEachRow) {
        this.forEachRow = forEachRow;
    }

    @Override
    public TriggerEvent getEvent() {
        return this.event;
    }

    @Override
    public void setEvent(TriggerEvent event) {
        this.event = event;
    }

    @Override
    public TriggerAction getAction() {
        return this.action;
    }

    @Override
    public void setAction(TriggerAction action) {
        this.action = action;
    }

    @Override
    public List<IRequestBuilder> getFireHandlers() {
        return this.fireHandlers;
    }

    /**
     * Stores the list itself, so addFireHandler later appends to the caller's list. Passing null
     * makes the next add create a fresh list.
     */
    public void setFireHandlers(List<IRequestBuilder> handlerRequestBuilder) {
        this.fireHandlers = handlerRequestBuilder;
    }

    @Override
    public String getTableName() {
        return this.tableName;
    }

    @Override
    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    @Override
    public List<IColumn> getColumns() {
        return this.columns;
    }

    /**
     * Stores the caller's list by reference, so addColumn and removeColumn later modify it in
     * place.
     */
    public void setColumns(List<IColumn> columns) {
        this.columns = columns;
    }

    @Override
    public void addColumn(String name) {
        // Removing first keeps names unique and moves a re-added name to the end: [a, b] plus "a"
        // gives [b, a].
        this.removeColumn(name);
        Column c = new Column();
        c.setName(name);
        // The list is created only after removeColumn, which returns early while it is null.
        if (this.columns == null) {
            this.columns = new ArrayList<>();
        }
        this.columns.add(c);
    }

    @Override
    public void removeColumn(String name) {
        if (this.columns == null) {
            return;
        }
        for (int i = 0; i < this.columns.size(); i++) {
            IColumn c = this.columns.get(i);
            if (c.getName().equals(name)) {
                this.columns.remove(i);
                return;
            }
        }
    }

    @Override
    public void removeAllColumns() {
        if (this.columns != null) {
            this.columns.clear();
        }
    }

    @Override
    public void addFireHandler(IRequestBuilder builder) {
        // Handlers are appended in call order, with no duplicate or null check.
        if (this.fireHandlers == null) {
            this.fireHandlers = new ArrayList<>();
        }
        this.fireHandlers.add(builder);
    }
}
