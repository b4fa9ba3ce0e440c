/*
 * Builder contract for creating a view. It carries a view name from its parent, temporary and
 * if-not-exists flags, and the select builder for its query.
 */
package com.zaltarix.libraries.sql.interfaces.builders.views;

import com.zaltarix.libraries.sql.interfaces.builders.handlers.ISelectRequestBuilder;

public interface ICreateViewRequestBuilder extends IViewRequestBuilder {

    boolean isTemporary();

    void setTemporary(boolean temporary);

    boolean ifNotExists();

    void setIfNotExists(boolean ifNotExists);

    ISelectRequestBuilder getSelect();

    void setSelect(ISelectRequestBuilder select);
}
