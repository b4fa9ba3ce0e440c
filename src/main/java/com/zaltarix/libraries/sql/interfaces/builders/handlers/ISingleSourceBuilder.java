/*
 * One FROM source, which may be a table, a join source or a select subquery, with an optional
 * alias.
 */
package com.zaltarix.libraries.sql.interfaces.builders.handlers;

import com.zaltarix.libraries.sql.interfaces.builders.tables.ITableRequestBuilder;

public interface ISingleSourceBuilder extends ITableRequestBuilder {

    IJoinSourceBuilder getJoin();

    void setJoin(IJoinSourceBuilder from);

    ISelectRequestBuilder getSelect();

    void setSelect(ISelectRequestBuilder select);

    String getAlias();

    void setAlias(String alias);
}
