/*
 * Builder for dropping a view; only the inherited view name is added.
 */
package com.zaltarix.libraries.sql.interfaces.builders.views;

public interface IDropViewRequestBuilder extends IViewRequestBuilder {
}
