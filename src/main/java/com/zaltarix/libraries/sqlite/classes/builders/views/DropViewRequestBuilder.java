/*
 * Builds "DROP VIEW " plus the view name, or null when the name is null or empty.
 */
package com.zaltarix.libraries.sqlite.classes.builders.views;

import com.zaltarix.libraries.sql.classes.builders.views.AbstractDropViewRequestBuilder;

public class DropViewRequestBuilder extends AbstractDropViewRequestBuilder {

    @Override
    public String buildSQL() {
        String viewName = this.getViewName();
        if (viewName != null && viewName.length() > 0) {
            return "DROP VIEW ".concat(viewName);
        }
        return null;
    }
}
