/*
 * Creates SQL builders for one database connection. Each new*Builder method hands its interface to
 * createBuilder, which asks DependencyInjectorHelper for an implementation chosen by the driver
 * name in the connection's metadata, then gives that builder the same connection. The connection
 * is held only through a weak reference, so this factory does not keep it alive; once it is
 * collected, getConnection returns null and createBuilder fails. equals and hashCode rely on that
 * reference object, which gives this class identity semantics.
 */
package com.zaltarix.libraries.sql.classes.factories;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.sql.interfaces.builders.IBuilder;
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
import com.zaltarix.libraries.sql.interfaces.factories.IBuilderFactory;

import java.lang.ref.WeakReference;

public class DependencyBuilderFactory implements IBuilderFactory {

    /**
     * Set once by the constructor and never reassigned, so each factory owns a distinct
     * WeakReference.
     */
    private WeakReference<IDatabaseConnection> connectionWeakRef;
    
    public DependencyBuilderFactory(IDatabaseConnection dc) {
        // A new reference is created per factory even when the same connection is passed twice.
        this.connectionWeakRef = new WeakReference<IDatabaseConnection>(dc);
    }

    @Override
    public IDatabaseConnection getConnection() {
        // get() returns null after the connection has been garbage-collected, so callers of this
        // method must expect null.
        return (this.connectionWeakRef != null) ? this.connectionWeakRef.get() : null;
    }

    @Override
    public IExpressionBuilder newExpressionBuilder() {
        return (IExpressionBuilder) this.createBuilder(IExpressionBuilder.class);
    }

    /**
     * AbstractCreateViewRequestBuilder.getSelect reaches a method like this through the
     * connection's builder factory when it first needs its select.
     */
    @Override
    public ISelectRequestBuilder newSelectRequestBuilder() {
        return (ISelectRequestBuilder) this.createBuilder(ISelectRequestBuilder.class);
    }

    @Override
    public IInsertIntoRequestBuilder newInsertIntoRequestBuilder() {
        return (IInsertIntoRequestBuilder) this.createBuilder(IInsertIntoRequestBuilder.class);
    }

    @Override
    public IUpdateRequestBuilder newUpdateRequestBuilder() {
        return (IUpdateRequestBuilder) this.createBuilder(IUpdateRequestBuilder.class);
    }

    @Override
    public IDeleteRequestBuilder newDeleteRequestBuilder() {
        return (IDeleteRequestBuilder) this.createBuilder(IDeleteRequestBuilder.class);
    }

    @Override
    public ISelectCoreBuilder newSelectCoreBuilder() {
        return (ISelectCoreBuilder) this.createBuilder(ISelectCoreBuilder.class);
    }

    @Override
    public IJoinConstraintBuilder newJoinConstraintBuilder() {
        return (IJoinConstraintBuilder) this.createBuilder(IJoinConstraintBuilder.class);
    }

    @Override
    public IJoinCoreBuilder newJoinCoreBuilder() {
        return (IJoinCoreBuilder) this.createBuilder(IJoinCoreBuilder.class);
    }

    @Override
    public IJoinSourceBuilder newJoinSourceBuilder() {
        return (IJoinSourceBuilder) this.createBuilder(IJoinSourceBuilder.class);
    }

    @Override
    public ISingleSourceBuilder newSingleSourceBuilder() {
        return (ISingleSourceBuilder) this.createBuilder(ISingleSourceBuilder.class);
    }

    @Override
    public ILimitBuilder newLimitBuilder() {
        return (ILimitBuilder) this.createBuilder(ILimitBuilder.class);
    }

    @Override
    public IOrderingBuilder newOrderingBuilder() {
        return (IOrderingBuilder) this.createBuilder(IOrderingBuilder.class);
    }

    @Override
    public IGroupByBuilder newGroupByBuilder() {
        return (IGroupByBuilder) this.createBuilder(IGroupByBuilder.class);
    }

    @Override
    public ICreateTableRequestBuilder newCreateTableRequestBuilder() {
        return (ICreateTableRequestBuilder) this.createBuilder(ICreateTableRequestBuilder.class);
    }

    @Override
    public IDropTableRequestBuilder newDropTableRequestBuilder() {
        return (IDropTableRequestBuilder) this.createBuilder(IDropTableRequestBuilder.class);
    }

    @Override
    public IRenameTableRequestBuilder newRenameTableRequestBuilder() {
        return (IRenameTableRequestBuilder) this.createBuilder(IRenameTableRequestBuilder.class);
    }

    @Override
    public IAddColumnRequestBuilder newAddColumnRequestBuilder() {
        return (IAddColumnRequestBuilder) this.createBuilder(IAddColumnRequestBuilder.class);
    }

    @Override
    public ICreateIndexRequestBuilder newCreateIndexRequestBuilder() {
        return (ICreateIndexRequestBuilder) this.createBuilder(ICreateIndexRequestBuilder.class);
    }

    @Override
    public IDropIndexRequestBuilder newDropIndexRequestBuilder() {
        return (IDropIndexRequestBuilder) this.createBuilder(IDropIndexRequestBuilder.class);
    }

    @Override
    public ICreateTriggerRequestBuilder newCreateTriggerRequestBuilder() {
        return (ICreateTriggerRequestBuilder) this.createBuilder(ICreateTriggerRequestBuilder.class);
    }

    @Override
    public IDropTriggerRequestBuilder newDropTriggerRequestBuilder() {
        return (IDropTriggerRequestBuilder) this.createBuilder(IDropTriggerRequestBuilder.class);
    }

    /**
     * The create-view builder returned here already has its connection set, which its lazy
     * getSelect needs later on.
     */
    @Override
    public ICreateViewRequestBuilder newCreateViewRequestBuilder() {
        return (ICreateViewRequestBuilder) this.createBuilder(ICreateViewRequestBuilder.class);
    }

    @Override
    public IDropViewRequestBuilder newDropViewRequestBuilder() {
        return (IDropViewRequestBuilder) this.createBuilder(IDropViewRequestBuilder.class);
    }
    
    @SuppressWarnings("unchecked")
    private <T extends IBuilder> T createBuilder(Class<T> aClass) {
        // The connection is dereferenced without a null check, so it must still be reachable; its
        // metadata driver name picks which implementation of aClass is injected.
        T builder = (T) DependencyInjectorHelper.inject(aClass, this.getConnection().getMetaData().getDriverName());
        
        // A null from the injector is returned as it is, without a connection, so any new* method
        // may return null.
        if (builder != null) {
            // Reads the weak reference again rather than reusing the connection from the line
            // above.
            builder.setConnection(this.getConnection());
        }

        return builder;
    }

    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        // WeakReference does not override hashCode, so this is the reference's identity hash; two
        // factories for the same connection usually hash differently.
        result = prime * result + ((this.connectionWeakRef == null) ? 0 : this.connectionWeakRef.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null) {
            return false;
        } else if (this.getClass() != obj.getClass()) {
            return false;
        }
        
        DependencyBuilderFactory other = (DependencyBuilderFactory) obj;
        
        if (this.connectionWeakRef == null) {
            if (other.connectionWeakRef != null) {
                return false;
            }
        } else if (!this.connectionWeakRef.equals(other.connectionWeakRef)) {
            return false;
        }
        
        return true;
    }

    @Override
    public String toString() {
        // Prints the reference object itself, not the connection it points to.
        return String.format("DependencyBuilderFactory [connectionWeakRef=%s]", this.connectionWeakRef);
    }
}
