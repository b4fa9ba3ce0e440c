/*
 * Accumulates an SQL expression as space-separated text and collects the values to bind in the
 * same order as their placeholders appear in the text. Each bind call appends one value to the
 * parameter list and writes one placeholder token, which the subclass supplies, to the text. A
 * nested select adds its SQL in brackets and appends its raw parameters. buildSQL and mergeParams
 * then hand the text and the list to request builders.
 */
package com.zaltarix.libraries.sql.classes.builders;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.utils.DateUtils;
import com.zaltarix.libraries.foundation.classes.utils.StreamUtils;
import com.zaltarix.libraries.sql.interfaces.builders.IExpressionBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.Operator;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.ISelectRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.models.IRequest;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class AbstractExpressionBuilder extends AbstractBuilder implements IExpressionBuilder {

    /**
     * Never null; an empty buffer is what isEmpty reports as no expression.
     */
    private StringBuilder expr;
    /**
     * Created lazily on the first bound value, so it stays null if nothing was bound; getParams
     * and mergeParams both return this same list.
     */
    private List<Object> params;

    public AbstractExpressionBuilder() {
        expr = new StringBuilder();
    }

    @Override
    public String buildSQL() {
        return expr.toString();
    }

    @Override
    public List<Object> mergeParams() {
        return this.params;
    }

    @Override
    public boolean isEmpty() {
        return expr.length() == 0;
    }

    @Override
    public List<?> getParams() {
        return params;
    }

    @Override
    public void add(String expression) {
        // A space goes in only when the text is non-empty and does not already end in a space, so
        // add("a") then add("b") gives "a b", and an empty expression gets no leading space.
        int len = expr.length();
        // Separate tokens with a single space
        if (len > 0) {
            char lastChar = expr.charAt(len - 1);
            if (lastChar != ' ') {
                expr.append(' ');
            }
        }
        expr.append(expression);
    }

    @Override
    public void add(String expression, Operator operator, String expression2) {
        this.add(expression);
        this.add(operator);
        this.add(expression2);
    }

    @Override
    public void add(ISelectRequestBuilder select) {
        if (select != null) {
            IRequest request = select.buildRequest();
            String sql = request.getSql();
            // A select whose SQL is null contributes neither text nor parameters.
            if (sql != null) {
                add(Operator.OPEN_BRACKET);
                add(sql);
                add(Operator.CLOSE_BRACKET);
                // Its raw parameters go after any already bound, matching the position of the
                // bracketed SQL in the text.
                Object[] args = request.getRawParams();
                if (args != null) {
                    if (params == null) {
                        params = new ArrayList<>();
                    }
                    for (int i = 0; i < args.length; i++) {
                        params.add(args[i]);
                    }
                }
            }
        }
    }

    @Override
    public void bind(Object arg) {
        // Null values are skipped entirely, with no placeholder written, so the text and the
        // parameter list stay aligned.
        if (arg != null) {
            if (params == null) {
                params = new ArrayList<>();
            }
            params.add(arg);
            add(getBindParamExpression());
        }
    }

    @Override
    public void bind(InputStream is) {
        try {
            // The whole stream is read and bound as a single value; a read failure is logged and
            // rethrown as an unchecked exception.
            bind(StreamUtils.read(is));
        } catch (IOException e) {
            LogManager.e(e);
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void bind(String arg) {
        bind((Object) arg);
    }

    @Override
    public void bind(Date arg) {
        // Needs a live connection, because the date format comes from its type factory.
        bind(arg, getConnection().getTypeFactory().getDateFormat());
    }

    @Override
    public void bind(Date arg, String format) {
        // A null date or null format binds nothing and writes no placeholder.
        if (arg != null && format != null) {
            bind(DateUtils.format(arg, format));
        }
    }

    @Override
    public void bind(long arg) {
        // Boxed so the value goes through the generic bind and its null check.
        bind(Long.valueOf(arg));
    }

    @Override
    public void bind(double arg) {
        bind(Double.valueOf(arg));
    }

    /**
     * Placeholder token written into the text for each bound value.
     */
    public abstract String getBindParamExpression();
}
