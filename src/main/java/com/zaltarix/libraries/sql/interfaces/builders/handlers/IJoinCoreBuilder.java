/*
 * Describes one join step: its operator, whether it is NATURAL, the source being joined and the
 * constraint applied. Each part is set separately.
 */
package com.zaltarix.libraries.sql.interfaces.builders.handlers;

import com.zaltarix.libraries.sql.interfaces.builders.IBuilder;

public interface IJoinCoreBuilder extends IBuilder {

    ISingleSourceBuilder getSource();

    void setSource(ISingleSourceBuilder source);

    boolean isNatural();

    void setNatural(boolean natural);

    JoinOperator getOperator();

    void setOperator(JoinOperator operator);

    IJoinConstraintBuilder getConstraint();

    void setConstraint(IJoinConstraintBuilder constraint);
}
