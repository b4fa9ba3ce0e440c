/*
 * Stores the begin and end bounds of a limit clause as plain ints, both zero by default.
 */
package com.zaltarix.libraries.sql.classes.builders.handlers;

import com.zaltarix.libraries.sql.classes.builders.AbstractBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.ILimitBuilder;

import java.util.List;

public abstract class AbstractLimitBuilder extends AbstractBuilder implements ILimitBuilder {

    private int begin;
    private int end;

    @Override
    public List<Object> mergeParams() {
        // The bounds are not bound values, so a limit adds nothing to a request's parameter list.
        return null;
    }

    @Override
    public int getBegin() {
        return begin;
    }

    @Override
    public void setBegin(int b) {
        begin = b;
    }

    @Override
    public int getEnd() {
        return end;
    }

    @Override
    public void setEnd(int e) {
        end = e;
    }
}
