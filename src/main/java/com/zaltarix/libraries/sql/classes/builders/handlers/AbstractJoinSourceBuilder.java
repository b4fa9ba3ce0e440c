/*
 * Models a FROM clause as a first source followed by an ordered list of join steps. mergeParams
 * collects the first source's values and then each join's values in insertion order. Adding a bare
 * source wraps it in a COMMA join built by the connection's factory.
 */
package com.zaltarix.libraries.sql.classes.builders.handlers;

import com.zaltarix.libraries.sql.classes.builders.AbstractBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.IJoinCoreBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.IJoinSourceBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.ISingleSourceBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.JoinOperator;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractJoinSourceBuilder extends AbstractBuilder implements IJoinSourceBuilder {

    protected ISingleSourceBuilder source;
    /**
     * Null until the first non-null join is added; getJoins returns this list directly.
     */
    private List<IJoinCoreBuilder> joins;

    @Override
    public List<Object> mergeParams() {
        List<Object> join = new ArrayList<>();
        List<Object> sub;
        if (source != null) {
            sub = source.mergeParams();
            if (sub != null) {
                join.addAll(sub);
            }
        }
        // The list is read through getJoins, so an override of that method decides which joins
        // contribute values.
        List<IJoinCoreBuilder> builders = getJoins();
        if (builders != null) {
            for (IJoinCoreBuilder builder : builders) {
                sub = builder.mergeParams();
                if (sub != null) {
                    join.addAll(sub);
                }
            }
        }
        return join;
    }

    @Override
    public List<IJoinCoreBuilder> getJoins() {
        return joins;
    }

    @Override
    public ISingleSourceBuilder getSource() {
        if (source == null) {
            setSource(getConnection().getBuilderFactory().newSingleSourceBuilder());
        }
        return source;
    }

    @Override
    public void setSource(ISingleSourceBuilder sourceBuilder) {
        source = sourceBuilder;
    }

    @Override
    public void add(IJoinCoreBuilder join) {
        // Null joins are ignored and do not create the list.
        if (join != null) {
            if (joins == null) {
                joins = new ArrayList<>();
            }
            joins.add(join);
        }
    }

    @Override
    public void add(ISingleSourceBuilder sourceBuilder) {
        // Needs a live connection; the wrapping join is added even when sourceBuilder is null,
        // since only the join itself is null-checked.
        IJoinCoreBuilder joinCoreBuilder = getConnection().getBuilderFactory().newJoinCoreBuilder();
        // Set explicitly so the step uses COMMA whatever default the factory's builder has.
        joinCoreBuilder.setOperator(JoinOperator.COMMA);
        joinCoreBuilder.setSource(sourceBuilder);
        add(joinCoreBuilder);
    }
}
