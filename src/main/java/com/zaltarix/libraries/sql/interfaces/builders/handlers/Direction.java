/*
 * Sort direction for an ordering term; NONE names no direction.
 */
package com.zaltarix.libraries.sql.interfaces.builders.handlers;

public enum Direction {
    NONE,

    ASC,

    DESC
}
