/*
 * Carries SQL text with its parameters, offered both as strings and as raw objects.
 */
package com.zaltarix.libraries.sql.interfaces.models;

public interface IRequest {

    String getSql();

    String[] getStringParams();

    Object[] getRawParams();
}
