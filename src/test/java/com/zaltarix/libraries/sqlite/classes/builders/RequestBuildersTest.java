/*
 * Checks the SQL text that the SQLite builders produce, on the connection the HTTP cache uses. One
 * test reads the cache table's CREATE statement back from sqlite_master. The other builds a DELETE
 * whose WHERE clause binds a date as a parameter.
 */
package com.zaltarix.libraries.sqlite.classes.builders;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.norbetec.pictawine.AppTest;
import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.network.classes.caches.managers.HttpCacheManager;
import com.zaltarix.libraries.sql.interfaces.builders.IExpressionBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.Operator;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.IDeleteRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.databases.IDatabaseConnection;
import com.zaltarix.libraries.sql.interfaces.databases.statements.IStatement;
import com.zaltarix.libraries.sql.interfaces.models.IRequest;

import org.junit.Test;

import java.util.GregorianCalendar;

/** The SQL the SQLite builders write, on the HTTP cache's own connection. */
public class RequestBuildersTest extends AppTest {

    @Test
    public void cacheTableIsCreatedFromItsSchemaColumns() throws Exception {
        IDatabaseConnection connection = cacheConnection();
        // sqlite_master keeps the CREATE text exactly as it was run, so this compares the
        // builder's output word for word, column order and types included.
        assertEquals("CREATE TABLE HttpCache (url TEXT PRIMARY KEY, cache_limit_date DATE, response BLOB, secure INTEGER)",
                schemaSql(connection, "table", "HttpCache"));
    }

    @Test
    public void valuesAreBoundAsParametersAndDatesInTheStoredFormat() {
        // The builder comes from the connection's own factory.
        IDeleteRequestBuilder delete = cacheConnection().getBuilderFactory().newDeleteRequestBuilder();
        delete.setTableName("HttpCache");
        IExpressionBuilder where = delete.getWhere();
        where.add("cache_limit_date");
        where.add(Operator.LOWER_THAN);
        where.bind(new GregorianCalendar(2015, 5, 1, 8, 5, 9).getTime());
        // The column, the operator and the bound date give "cache_limit_date < ?": the value
        // becomes a parameter, not part of the SQL text.
        IRequest request = delete.buildRequest();
        assertEquals("DELETE FROM HttpCache WHERE cache_limit_date < ?", request.getSql());
        // Month 5 is June in GregorianCalendar, so the bound date is passed as the string
        // "2015-06-01 08:05:09", in the "yyyy-MM-dd HH:mm:ss" form.
        assertArrayEquals(new String[] {"2015-06-01 08:05:09"}, request.getStringParams());
    }

    private static IDatabaseConnection cacheConnection() {
        // Injecting with the HttpCacheManager instance gives the connection to its database, which
        // is opened before it is used.
        IDatabaseConnection connection = DependencyInjectorHelper.inject(IDatabaseConnection.class, HttpCacheManager.getSharedInstance());
        connection.open();
        return connection;
    }

    /**
     * Returns the stored CREATE text of one schema object. The statement is closed in finally
     * whether the query returns or throws, and get(0) throws when no object matches.
     */
    private static String schemaSql(IDatabaseConnection connection, String type, String name) throws Exception {
        IStatement statement = connection.createStatement();
        try {
            // Each row comes back as a map from column names to values.
            return (String) statement.executeQuery("SELECT sql FROM sqlite_master WHERE type = '" + type + "' AND name = '" + name + "'").get(0).get("sql");
        } finally {
            statement.close();
        }
    }
}
