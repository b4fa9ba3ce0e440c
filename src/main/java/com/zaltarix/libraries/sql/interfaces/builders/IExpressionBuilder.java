/*
 * Contract for composing an SQL expression piece by piece. The add overloads append raw text, a
 * left-operator-right triple, a lone operator token or a whole select subquery. The bind overloads
 * attach typed parameter values, which getParams returns. isEmpty reports whether anything has
 * been added yet.
 */
package com.zaltarix.libraries.sql.interfaces.builders;

import com.zaltarix.libraries.sql.interfaces.builders.handlers.ISelectRequestBuilder;

import java.io.InputStream;
import java.util.Date;
import java.util.List;

public interface IExpressionBuilder extends IBuilder {
    void bind(String object);

    void bind(double object);

    void bind(long object);

    void bind(Date object);

    void bind(Date object, String format);

    void bind(InputStream object);

    void bind(Object object);

    void add(String value);

    void add(String left, Operator operator, String right);

    void add(Operator specialCharacter);

    void add(ISelectRequestBuilder subQuery);

    List<?> getParams();

    boolean isEmpty();
}
