/*
 * Presents one result row as a map from String keys to Object values, with typed getters that look
 * a value up by column name or by column index. The date getters also come in forms that take a
 * format string, and the blob getters return an InputStream. Each row links back to the result set
 * that holds it.
 */
package com.zaltarix.libraries.sql.interfaces.models;

import java.io.InputStream;
import java.util.Date;
import java.util.Map;

public interface IRow extends Map<String, Object> {

    IResultSet getResultSet();

    String getString(String columnName);

    String getString(int columnIndex);

    long getLong(String columnName);

    long getLong(int columnIndex);

    float getFloat(String columnName);

    float getFloat(int columnIndex);

    double getDouble(String columnName);

    double getDouble(int columnIndex);

    boolean getBoolean(String columnName);

    boolean getBoolean(int columnIndex);

    Date getDate(String columnName);

    Date getDate(String columnName, String format);

    Date getDate(int columnIndex);

    Date getDate(int columnIndex, String format);

    InputStream getBlob(String columnName);

    InputStream getBlob(int columnIndex);
}
