/*
 * Supplies type names as strings for int, text, double, date, blob, null and unknown types, plus a
 * date format.
 */
package com.zaltarix.libraries.sql.interfaces.factories;

public interface ITypeFactory {

    String getDateFormat();

    String getIntType();

    String getTextType();

    String getDoubleType();

    String getDateType();

    String getBlobType();

    String getNullType();

    String getUnknownType();
}
