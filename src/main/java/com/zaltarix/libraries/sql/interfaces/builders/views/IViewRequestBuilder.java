/*
 * Base contract for view request builders, adding a settable view name to the request builder.
 */
package com.zaltarix.libraries.sql.interfaces.builders.views;

import com.zaltarix.libraries.sql.interfaces.builders.IRequestBuilder;

public interface IViewRequestBuilder extends IRequestBuilder {

    String getViewName();

    void setViewName(String viewName);
}
