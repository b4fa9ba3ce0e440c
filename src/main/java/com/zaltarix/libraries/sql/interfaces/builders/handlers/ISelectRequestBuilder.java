/*
 * Full SELECT request: a main core, further cores each added with a CompoundOperator, and ORDER BY
 * and LIMIT builders for the whole request. An added core and its operator are read back by index.
 * getCores exposes the cores as a list of maps.
 */
package com.zaltarix.libraries.sql.interfaces.builders.handlers;

import com.zaltarix.libraries.sql.interfaces.builders.IRequestBuilder;

import java.util.List;
import java.util.Map;

public interface ISelectRequestBuilder extends IRequestBuilder {

    ISelectCoreBuilder getMain();

    void setMain(ISelectCoreBuilder mainCore);

    ISelectCoreBuilder getSelectCoreBuilder(int index);

    CompoundOperator getCompoundOperator(int index);

    void add(ISelectCoreBuilder selectCore, CompoundOperator operator);

    ILimitBuilder getLimit();

    void setLimit(ILimitBuilder limit);

    IOrderingBuilder getOrdering();

    void setOrdering(IOrderingBuilder orderBy);

    List<Map<String, Object>> getCores();
}
