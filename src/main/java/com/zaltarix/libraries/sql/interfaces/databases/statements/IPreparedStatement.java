/*
 * Statement with positional parameters, where values are bound by index through typed overloads.
 * It is then run by the no-argument execute methods.
 */
package com.zaltarix.libraries.sql.interfaces.databases.statements;

import com.zaltarix.libraries.sql.interfaces.models.IResultSet;

import java.io.InputStream;
import java.util.Date;

public interface IPreparedStatement extends IStatement {

    void bind(InputStream value, int index);

    void bind(String value, int index);

    void bind(double value, int index);

    void bind(long value, int index);

    /**
     * Unlike the two-argument date overload, this one also takes a date type as a string.
     */
    void bind(Date value, String dateType, int index);

    void bind(Date value, int index);

    void bind(Object value, int index);

    long executeUpdate() throws Exception;

    IResultSet executeQuery() throws Exception;

    void clearParameters();
}
