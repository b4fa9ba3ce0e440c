/*
 * Isolation levels a connection can be set to, plus NONE.
 */
package com.zaltarix.libraries.sql.interfaces.databases;

public enum TransactionIsolation {

    NONE,
    READ_COMMITTED,
    READ_UNCOMMITTED,
    REPEATABLE_READ,
    SERIALIZABLE
}
