/*
 * Version constants for the SQL library, given as a string and as a number.
 */
package com.zaltarix.libraries.sql.interfaces;

public interface SQLConst {
    String VERSION_STRING = "1.0";
    /**
     * The float literal 1e3f is 1000, widened to double.
     */
    double VERSION_NUMBER = 1e3f;
}
