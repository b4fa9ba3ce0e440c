/*
 * Timing choices for a trigger, with NONE alongside the three timings.
 */
package com.zaltarix.libraries.sql.interfaces.builders.triggers;

public enum TriggerEvent {

    NONE,
    BEFORE,
    AFTER,
    INSTEAD_OF
}
