/*
 * Describes one join step: an operator, a natural flag, a source and an optional constraint. The
 * operator defaults to COMMA at construction. The source and the constraint are created lazily
 * from the connection's builder factory. mergeParams returns the source's bound values followed by
 * the constraint's, never null.
 */
package com.zaltarix.libraries.sql.classes.builders.handlers;

import com.zaltarix.libraries.sql.classes.builders.AbstractBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.IJoinConstraintBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.IJoinCoreBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.ISingleSourceBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.JoinOperator;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractJoinCoreBuilder extends AbstractBuilder implements IJoinCoreBuilder {

    /**
     * False by default, so a join is not natural unless set.
     */
    private boolean natural;
    private JoinOperator operator;
    protected ISingleSourceBuilder source;
    protected IJoinConstraintBuilder constraint;

    public AbstractJoinCoreBuilder() {
        // Set here so getOperator returns COMMA unless it is changed later.
        setOperator(JoinOperator.COMMA);
    }

    @Override
    public List<Object> mergeParams() {
        List<Object> join = new ArrayList<>();
        List<Object> sub;
        // Null parts are skipped, so a step with neither part yields an empty list.
        if (source != null) {
            sub = source.mergeParams();
            if (sub != null) {
                join.addAll(sub);
            }
        }
        if (constraint != null) {
            sub = constraint.mergeParams();
            if (sub != null) {
                join.addAll(sub);
            }
        }
        return join;
    }

    @Override
    public boolean isNatural() {
        return natural;
    }

    @Override
    public void setNatural(boolean natural) {
        this.natural = natural;
    }

    @Override
    public JoinOperator getOperator() {
        return operator;
    }

    @Override
    public void setOperator(JoinOperator operator) {
        this.operator = operator;
    }

    @Override
    public ISingleSourceBuilder getSource() {
        if (source == null) {
            // Needs a live connection; the new source is stored through the setter, so later calls
            // reuse it.
            setSource(getConnection().getBuilderFactory().newSingleSourceBuilder());
        }
        return source;
    }

    @Override
    public void setSource(ISingleSourceBuilder sourceBuilder) {
        source = sourceBuilder;
    }

    @Override
    public IJoinConstraintBuilder getConstraint() {
        if (constraint == null) {
            // Same lazy creation as the source, also through the setter and also needing a
            // connection.
            setConstraint(getConnection().getBuilderFactory().newJoinConstraintBuilder());
        }
        return constraint;
    }

    @Override
    public void setConstraint(IJoinConstraintBuilder joinConstraintBuilder) {
        constraint = joinConstraintBuilder;
    }
}
