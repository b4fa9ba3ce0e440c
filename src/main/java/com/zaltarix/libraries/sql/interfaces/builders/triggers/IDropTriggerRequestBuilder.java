/*
 * Builder for dropping a trigger; only the inherited trigger name is added.
 */
package com.zaltarix.libraries.sql.interfaces.builders.triggers;

public interface IDropTriggerRequestBuilder extends ITriggerRequestBuilder {

}
