/*
 * Ways to link sources in a join, from a bare comma to a cross join.
 */
package com.zaltarix.libraries.sql.interfaces.builders.handlers;

public enum JoinOperator {
    COMMA, JOIN, LEFT_OUTER_JOIN, LEFT_JOIN, INNER_JOIN, CROSS_JOIN
}
