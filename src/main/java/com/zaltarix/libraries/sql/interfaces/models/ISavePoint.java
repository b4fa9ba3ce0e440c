/*
 * Identifies a savepoint by its name alone.
 */
package com.zaltarix.libraries.sql.interfaces.models;

public interface ISavePoint {

    String getName();
}
