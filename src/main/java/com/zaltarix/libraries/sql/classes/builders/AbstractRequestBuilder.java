/*
 * Turns a builder's SQL text and merged parameters into a Request tied to the same connection.
 */
package com.zaltarix.libraries.sql.classes.builders;

import com.zaltarix.libraries.sql.classes.models.Request;
import com.zaltarix.libraries.sql.interfaces.builders.IRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.models.IRequest;

import java.util.List;

public abstract class AbstractRequestBuilder extends AbstractBuilder implements IRequestBuilder {

    @Override
    public IRequest buildRequest() {
        String sql = this.buildSQL();
        // A null SQL yields a null request rather than an empty one, so callers such as the
        // nested-select add must check the result.
        if (sql != null) {
            Request request = new Request(this.getConnection());
            request.setSql(sql);
            request.setParams(this.mergeParams());
            return request;
        }

        return null;
    }

    @Override
    public abstract List<Object> mergeParams();
}
