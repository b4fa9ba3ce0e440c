/*
 * Describes one source of a query through the parent's table name, an optional alias, a nested
 * select and a join. The select and join builders are created through the connection's builder
 * factory on first read unless set earlier. Parameters are collected from the nested select first
 * and then from the join.
 */
package com.zaltarix.libraries.sql.classes.builders.handlers;

import com.zaltarix.libraries.sql.classes.builders.tables.AbstractTableRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.IJoinSourceBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.ISelectRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.ISingleSourceBuilder;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractSingleSourceBuilder extends AbstractTableRequestBuilder implements ISingleSourceBuilder {

    /**
     * Only stored and returned here.
     */
    private String alias;
    protected IJoinSourceBuilder join;
    protected ISelectRequestBuilder select;

    @Override
    public String getAlias() {
        return this.alias;
    }

    @Override
    public void setAlias(String alias) {
        this.alias = alias;
    }

    @Override
    public ISelectRequestBuilder getSelect() {
        if (this.select == null) {
            this.setSelect(this.getConnection().getBuilderFactory().newSelectRequestBuilder());
        }
        return this.select;
    }

    @Override
    public void setSelect(ISelectRequestBuilder select) {
        this.select = select;
    }

    @Override
    public IJoinSourceBuilder getJoin() {
        if (this.join == null) {
            this.setJoin(this.getConnection().getBuilderFactory().newJoinSourceBuilder());
        }
        return this.join;
    }

    @Override
    public void setJoin(IJoinSourceBuilder join) {
        this.join = join;
    }

    @Override
    public List<Object> mergeParams() {
        // Only sub-builders already read or set contribute, and a null parameter list is skipped.
        // With neither present, the result is an empty list.
        List<Object> params = new ArrayList<>();
        if (this.select != null) {
            List<Object> selectParams = this.select.mergeParams();
            if (selectParams != null) {
                params.addAll(selectParams);
            }
        }
        if (this.join != null) {
            List<Object> joinParams = this.join.mergeParams();
            if (joinParams != null) {
                params.addAll(joinParams);
            }
        }
        return params;
    }
}
