/*
 * Base of every SQL builder here: it holds the database connection only through a weak reference,
 * so a builder does not keep its connection reachable.
 */
package com.zaltarix.libraries.sql.classes.builders;

import com.zaltarix.libraries.sql.interfaces.builders.IBuilder;
import com.zaltarix.libraries.sql.interfaces.databases.IDatabaseConnection;

import java.lang.ref.WeakReference;

public abstract class AbstractBuilder implements IBuilder {

    private WeakReference<IDatabaseConnection> connectionWeakRef;

    @Override
    public IDatabaseConnection getConnection() {
        // Null before setConnection is called or after the connection has been collected; the lazy
        // getters in subclasses dereference this without checking.
        return connectionWeakRef != null ? connectionWeakRef.get() : null;
    }

    @Override
    public void setConnection(IDatabaseConnection databaseConnection) {
        connectionWeakRef = new WeakReference<>(databaseConnection);
    }
}
