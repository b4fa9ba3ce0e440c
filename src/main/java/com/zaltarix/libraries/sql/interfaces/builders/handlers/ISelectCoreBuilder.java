/*
 * One SELECT core: result columns, a FROM join source, a WHERE expression, a GROUP BY builder, and
 * a DISTINCT or ALL option. A select request can chain several cores into a compound select.
 */
package com.zaltarix.libraries.sql.interfaces.builders.handlers;

import com.zaltarix.libraries.sql.interfaces.builders.IBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.IColumnBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.IExpressionBuilder;

public interface ISelectCoreBuilder extends IBuilder, IColumnBuilder {

    IJoinSourceBuilder getFrom();

    void setFrom(IJoinSourceBuilder from);

    IExpressionBuilder getWhere();

    void setWhere(IExpressionBuilder where);

    IGroupByBuilder getGroupBy();

    void setGroupBy(IGroupByBuilder groupBy);

    Option getOption();

    void setOption(Option option);

    enum Option {
        NONE, DISTINCT, ALL
    }
}
