/*
 * Kinds of data change a trigger builder can be set to react to.
 */
package com.zaltarix.libraries.sql.interfaces.builders.triggers;

public enum TriggerAction {

    DELETE,
    INSERT,
    UPDATE
}
