/*
 * Builder whose SQL text and parameters buildRequest packages into an IRequest.
 */
package com.zaltarix.libraries.sql.interfaces.builders;

import com.zaltarix.libraries.sql.interfaces.models.IRequest;

public interface IRequestBuilder extends IBuilder {

    IRequest buildRequest();
}
