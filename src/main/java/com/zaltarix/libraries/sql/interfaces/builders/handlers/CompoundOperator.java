/*
 * Set operations for combining select cores in a compound select, plus NONE.
 */
package com.zaltarix.libraries.sql.interfaces.builders.handlers;

public enum CompoundOperator {
    NONE, UNION, UNION_ALL, INTERSECT, EXCEPT
}
