/*
 * Wires the SQLite implementations into the dependency system: setUp registers the database
 * connection and then twenty-three builder classes, each paired with an interface from the SQL
 * library. Registration runs in a fixed sequence: connection, then data-handling and select
 * builders, then index, table, trigger and view builders. Every helper passes its exceptions up to
 * a single catch in setUp, so the first failure skips everything after it and is only logged.
 * getName supplies the module's fixed name.
 */
package com.zaltarix.libraries.sqlite.classes;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyModule;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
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
import com.zaltarix.libraries.sqlite.classes.builders.ExpressionBuilder;
import com.zaltarix.libraries.sqlite.classes.builders.handlers.DeleteRequestBuilder;
import com.zaltarix.libraries.sqlite.classes.builders.handlers.GroupByBuilder;
import com.zaltarix.libraries.sqlite.classes.builders.handlers.InsertIntoRequestBuilder;
import com.zaltarix.libraries.sqlite.classes.builders.handlers.JoinConstraintBuilder;
import com.zaltarix.libraries.sqlite.classes.builders.handlers.JoinCoreBuilder;
import com.zaltarix.libraries.sqlite.classes.builders.handlers.JoinSourceBuilder;
import com.zaltarix.libraries.sqlite.classes.builders.handlers.LimitBuilder;
import com.zaltarix.libraries.sqlite.classes.builders.handlers.OrderingBuilder;
import com.zaltarix.libraries.sqlite.classes.builders.handlers.SelectCoreBuilder;
import com.zaltarix.libraries.sqlite.classes.builders.handlers.SelectRequestBuilder;
import com.zaltarix.libraries.sqlite.classes.builders.handlers.SingleSourceBuilder;
import com.zaltarix.libraries.sqlite.classes.builders.handlers.UpdateRequestBuilder;
import com.zaltarix.libraries.sqlite.classes.builders.indexes.CreateIndexRequestBuilder;
import com.zaltarix.libraries.sqlite.classes.builders.indexes.DropIndexRequestBuilder;
import com.zaltarix.libraries.sqlite.classes.builders.tables.AddColumnRequestBuilder;
import com.zaltarix.libraries.sqlite.classes.builders.tables.CreateTableRequestBuilder;
import com.zaltarix.libraries.sqlite.classes.builders.tables.DropTableRequestBuilder;
import com.zaltarix.libraries.sqlite.classes.builders.tables.RenameTableRequestBuilder;
import com.zaltarix.libraries.sqlite.classes.builders.triggers.CreateTriggerRequestBuilder;
import com.zaltarix.libraries.sqlite.classes.builders.triggers.DropTriggerRequestBuilder;
import com.zaltarix.libraries.sqlite.classes.builders.views.CreateViewRequestBuilder;
import com.zaltarix.libraries.sqlite.classes.builders.views.DropViewRequestBuilder;
import com.zaltarix.libraries.sqlite.classes.databases.DatabaseConnection;

public class SQLiteDependencyModule extends DependencyModule {

    /**
     * Returns the same literal on every call, independent of whether setUp has run.
     */
    @Override
    public String getName() {
        return "DGSQLite";
    }

    /**
     * One try block covers the connection and all builders, so the first exception from any
     * register call stops every registration after it in this pass. The exception is logged and
     * not rethrown, so setUp returns normally and the caller is not told that the module is only
     * partly set up.
     */
    @Override
    public void setUp() {
        try {
            // Each register call passes the implementation class first and the interface second,
            // and every call below keeps that order.
            this.register(DatabaseConnection.class, IDatabaseConnection.class);

            // Runs only if the connection registration above did not throw.
            this.registerBuilders();
        } catch (Exception e) {
            // Logging is the only handling here: no rollback of registrations already made, and no
            // retry.
            LogManager.e(e);
        }
    }

    /**
     * Runs the five groups in a fixed order. Each group declares throws Exception, so a failure in
     * one group ends this method and skips the groups after it, reaching the catch in setUp.
     */
    private void registerBuilders() throws Exception {
        this.registerHandlingBuilders();
        this.registerIndexBuilders();
        this.registerTableBuilders();
        this.registerTriggerBuilders();
        this.registerViewBuilders();
    }

    /**
     * Thirteen pairs: the expression builder, the insert, update and delete builders, and the
     * pieces used to assemble selects. If one of them throws, the pairs after it in this method
     * are skipped along with every later group.
     */
    private void registerHandlingBuilders() throws Exception {
        this.register(ExpressionBuilder.class, IExpressionBuilder.class);
        this.register(InsertIntoRequestBuilder.class, IInsertIntoRequestBuilder.class);
        this.register(UpdateRequestBuilder.class, IUpdateRequestBuilder.class);
        this.register(DeleteRequestBuilder.class, IDeleteRequestBuilder.class);
        this.register(GroupByBuilder.class, IGroupByBuilder.class);
        this.register(JoinConstraintBuilder.class, IJoinConstraintBuilder.class);
        this.register(JoinCoreBuilder.class, IJoinCoreBuilder.class);
        this.register(JoinSourceBuilder.class, IJoinSourceBuilder.class);
        this.register(LimitBuilder.class, ILimitBuilder.class);
        this.register(OrderingBuilder.class, IOrderingBuilder.class);
        this.register(SelectRequestBuilder.class, ISelectRequestBuilder.class);
        this.register(SelectCoreBuilder.class, ISelectCoreBuilder.class);
        this.register(SingleSourceBuilder.class, ISingleSourceBuilder.class);
    }

    /**
     * Index statements: one builder each for create and drop.
     */
    private void registerIndexBuilders() throws Exception {
        this.register(CreateIndexRequestBuilder.class, ICreateIndexRequestBuilder.class);
        this.register(DropIndexRequestBuilder.class, IDropIndexRequestBuilder.class);
    }

    /**
     * Table statements: add column, create, drop and rename, four pairs in all.
     */
    private void registerTableBuilders() throws Exception {
        this.register(AddColumnRequestBuilder.class, IAddColumnRequestBuilder.class);
        this.register(CreateTableRequestBuilder.class, ICreateTableRequestBuilder.class);
        this.register(DropTableRequestBuilder.class, IDropTableRequestBuilder.class);
        this.register(RenameTableRequestBuilder.class, IRenameTableRequestBuilder.class);
    }

    /**
     * Trigger statements: create and drop.
     */
    private void registerTriggerBuilders() throws Exception {
        this.register(CreateTriggerRequestBuilder.class, ICreateTriggerRequestBuilder.class);
        this.register(DropTriggerRequestBuilder.class, IDropTriggerRequestBuilder.class);
    }

    /**
     * View statements: create and drop. This is the last group, so a failure here leaves every
     * earlier registration in place.
     */
    private void registerViewBuilders() throws Exception {
        this.register(CreateViewRequestBuilder.class, ICreateViewRequestBuilder.class);
        this.register(DropViewRequestBuilder.class, IDropViewRequestBuilder.class);
    }
}
