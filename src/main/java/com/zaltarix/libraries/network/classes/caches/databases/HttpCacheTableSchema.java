/*
 * Defines the cache table's four columns through the connection's type factory, so the concrete
 * SQL types depend on that connection. url is a text primary key, so one row is kept per stored
 * url, which is the encrypted form for secure entries. cache_limit_date is a date used for expiry,
 * response is a blob, and secure is stored as an int. The public constants are the column names
 * the repository and model proxy use.
 */
package com.zaltarix.libraries.network.classes.caches.databases;

import com.zaltarix.libraries.sql.classes.models.Column;
import com.zaltarix.libraries.sql.classes.models.ConstrainedColumn;
import com.zaltarix.libraries.sql.classes.models.TableSchema;
import com.zaltarix.libraries.sql.interfaces.databases.IDatabaseConnection;
import com.zaltarix.libraries.sql.interfaces.factories.ITypeFactory;

public class HttpCacheTableSchema extends TableSchema {

    public static final String URL = "url";

    public static final String CACHE_LIMIT_DATE = "cache_limit_date";

    public static final String RESPONSE = "response";

    public static final String SECURE = "secure";

    public HttpCacheTableSchema(IDatabaseConnection connection) {
        super(connection);
        ITypeFactory typeFactory = connection.getTypeFactory();
        {
            ConstrainedColumn column = new ConstrainedColumn();
            column.setName(URL);
            column.setType(typeFactory.getTextType());
            column.setConstraint("PRIMARY KEY");
            this.setPrimaryColumn(column);
        }
        {
            Column column = new Column();
            column.setName(CACHE_LIMIT_DATE);
            column.setType(typeFactory.getDateType());
            this.addColumn(column);
        }
        {
            Column column = new Column();
            column.setName(RESPONSE);
            column.setType(typeFactory.getBlobType());
            this.addColumn(column);
        }
        {
            Column column = new Column();
            column.setName(SECURE);
            column.setType(typeFactory.getIntType());
            this.addColumn(column);
        }
    }

}
