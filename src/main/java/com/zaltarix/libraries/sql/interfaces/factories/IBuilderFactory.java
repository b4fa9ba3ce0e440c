/*
 * Factory for the request builders declared in this package tree, where each new method returns a
 * builder for one kind of request or clause. getConnection leads back to the connection, which
 * exposes this factory through getBuilderFactory.
 */
package com.zaltarix.libraries.sql.interfaces.factories;

import com.zaltarix.libraries.sql.interfaces.builders.IExpressionBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.IDeleteRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.IGroupByBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.IInsertIntoRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.IJoinConstraintBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.IJoinCoreBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.IJoinSourceBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.ILimitBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.IOrderingBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.ISelectCoreBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.ISelectRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.ISingleSourceBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.IUpdateRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.indexes.ICreateIndexRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.indexes.IDropIndexRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.tables.IAddColumnRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.tables.ICreateTableRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.tables.IDropTableRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.tables.IRenameTableRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.triggers.ICreateTriggerRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.triggers.IDropTriggerRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.views.ICreateViewRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.views.IDropViewRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.databases.IDatabaseConnection;

public interface IBuilderFactory {

    IDatabaseConnection getConnection();

    /**
     * Schema builders come first: four for tables, then indexes, triggers and views, each with a
     * create and a drop builder.
     */
    ICreateTableRequestBuilder newCreateTableRequestBuilder();

    IDropTableRequestBuilder newDropTableRequestBuilder();

    IRenameTableRequestBuilder newRenameTableRequestBuilder();

    IAddColumnRequestBuilder newAddColumnRequestBuilder();

    ICreateIndexRequestBuilder newCreateIndexRequestBuilder();

    IDropIndexRequestBuilder newDropIndexRequestBuilder();

    ICreateTriggerRequestBuilder newCreateTriggerRequestBuilder();

    IDropTriggerRequestBuilder newDropTriggerRequestBuilder();

    ICreateViewRequestBuilder newCreateViewRequestBuilder();

    IDropViewRequestBuilder newDropViewRequestBuilder();

    /**
     * The expression builder is the type the trigger builder's WHEN condition takes.
     */
    IExpressionBuilder newExpressionBuilder();

    /**
     * Data requests follow: insert, select core, full select, update and delete. The full select
     * builder is also the type that table and view creation accept.
     */
    IInsertIntoRequestBuilder newInsertIntoRequestBuilder();

    ISelectCoreBuilder newSelectCoreBuilder();

    ISelectRequestBuilder newSelectRequestBuilder();

    IUpdateRequestBuilder newUpdateRequestBuilder();

    IDeleteRequestBuilder newDeleteRequestBuilder();

    /**
     * The remaining builders cover join constraints, join cores and sources, ordering, single
     * sources, limits and grouping.
     */
    IJoinConstraintBuilder newJoinConstraintBuilder();

    IJoinCoreBuilder newJoinCoreBuilder();

    IJoinSourceBuilder newJoinSourceBuilder();

    IOrderingBuilder newOrderingBuilder();

    ISingleSourceBuilder newSingleSourceBuilder();

    ILimitBuilder newLimitBuilder();

    IGroupByBuilder newGroupByBuilder();
}
