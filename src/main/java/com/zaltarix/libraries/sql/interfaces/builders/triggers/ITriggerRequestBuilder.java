/*
 * Base contract for trigger request builders, adding a settable trigger name to the request
 * builder.
 */
package com.zaltarix.libraries.sql.interfaces.builders.triggers;

import com.zaltarix.libraries.sql.interfaces.builders.IRequestBuilder;

public interface ITriggerRequestBuilder extends IRequestBuilder {

    String getTriggerName();

    void setTriggerName(String triggerName);
}
