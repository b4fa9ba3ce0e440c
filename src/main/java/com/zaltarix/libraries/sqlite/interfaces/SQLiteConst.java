/*
 * Shared constants for the driver's name, version as text and number, and date pattern.
 */
package com.zaltarix.libraries.sqlite.interfaces;

public interface SQLiteConst {

    String DRIVER_VERSION = "1.0";
    double VERSION_NUMBER = 1000.0;

    String DRIVER_NAME = "DGSQLite";

    String DEFAULT_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    String VERSION_STRING = DRIVER_VERSION;

}
