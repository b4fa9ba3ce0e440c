/*
 * Builds a full select from a main core, further cores each tied to a compound operator, and
 * ordering and limit builders created on first read. Extra cores are stored in order as small
 * maps, holding the core under CORE_KEY and its operator under OPERATOR_KEY. The index accessors
 * read these maps back. mergeParams walks the main core, the extra cores, the ordering and the
 * limit in that order to give one flat parameter list.
 */
package com.zaltarix.libraries.sql.classes.builders.handlers;

import com.zaltarix.libraries.sql.classes.builders.AbstractRequestBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.CompoundOperator;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.ILimitBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.IOrderingBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.ISelectCoreBuilder;
import com.zaltarix.libraries.sql.interfaces.builders.handlers.ISelectRequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractSelectRequestBuilder extends AbstractRequestBuilder implements ISelectRequestBuilder {

    public static final String CORE_KEY = "CORE";
    public static final String OPERATOR_KEY = "OPERATOR";

    protected ILimitBuilder limit;
    /**
     * Null until the first add. getCores returns this list itself, so it may be null, and callers
     * holding it see later additions.
     */
    private List<Map<String, Object>> linkedCores;
    protected ISelectCoreBuilder main;
    protected IOrderingBuilder ordering;

    @Override
    public List<Map<String, Object>> getCores() {
        return this.linkedCores;
    }

    @Override
    public ISelectCoreBuilder getMain() {
        // Each getter creates its sub-builder through the connection's builder factory on first
        // call; a builder set earlier is kept.
        if (this.main == null) {
            this.setMain(this.getConnection().getBuilderFactory().newSelectCoreBuilder());
        }
        return this.main;
    }

    @Override
    public void setMain(ISelectCoreBuilder main) {
        this.main = main;
    }

    @Override
    public IOrderingBuilder getOrdering() {
        if (this.ordering == null) {
            this.setOrdering(this.getConnection().getBuilderFactory().newOrderingBuilder());
        }
        return this.ordering;
    }

    @Override
    public ILimitBuilder getLimit() {
        if (this.limit == null) {
            this.setLimit(this.getConnection().getBuilderFactory().newLimitBuilder());
        }
        return this.limit;
    }

    @Override
    public void setOrdering(IOrderingBuilder ordering) {
        this.ordering = ordering;
    }

    @Override
    public void setLimit(ILimitBuilder limit) {
        this.limit = limit;
    }

    @Override
    public void add(ISelectCoreBuilder core, CompoundOperator operator) {
        // A null core is ignored, while a null operator is stored as given.
        if (core != null) {
            if (this.linkedCores == null) {
                this.linkedCores = new ArrayList<>();
            }
            Map<String, Object> coreInfo = new HashMap<>();
            coreInfo.put(CORE_KEY, core);
            coreInfo.put(OPERATOR_KEY, operator);
            this.linkedCores.add(coreInfo);
        }
    }

    @Override
    public ISelectCoreBuilder getSelectCoreBuilder(int idx) {
        // Returns null when no core was added. Once cores exist, an index outside the list raises
        // the list's IndexOutOfBoundsException.
        if (this.linkedCores != null) {
            Object entry = this.linkedCores.get(idx);
            if (entry instanceof Map) {
                // The map is used raw here, so the stored value is cast; add stores only an
                // ISelectCoreBuilder under this key.
                return (ISelectCoreBuilder) ((Map) entry).get(CORE_KEY);
            }
        }
        return null;
    }

    @Override
    public CompoundOperator getCompoundOperator(int idx) {
        if (this.linkedCores != null) {
            Object entry = this.linkedCores.get(idx);
            if (entry instanceof Map) {
                // Returns null if the core was added with a null operator.
                return (CompoundOperator) ((Map) entry).get(OPERATOR_KEY);
            }
        }
        return null;
    }

    @Override
    public List<Object> mergeParams() {
        List<Object> params = new ArrayList<>();
        // Example: a main core with two parameters, one extra core with one and a limit with one
        // give four values in that order, main's two first and the limit's last. A missing
        // sub-builder adds nothing, and fields are read directly, so none is created here.
        if (this.main != null) {
            List<Object> mainParams = this.main.mergeParams();
            if (mainParams != null) {
                params.addAll(mainParams);
            }
        }
        if (this.linkedCores != null) {
            for (Map<String, Object> map : this.linkedCores) {
                // Every stored core is non-null because add rejects null, so the call below needs
                // no null check.
                ISelectCoreBuilder core = (ISelectCoreBuilder) map.get(CORE_KEY);
                List<Object> coreParams = core.mergeParams();
                if (coreParams != null) {
                    params.addAll(coreParams);
                }
            }
        }
        if (this.ordering != null) {
            List<Object> orderingParams = this.ordering.mergeParams();
            if (orderingParams != null) {
                params.addAll(orderingParams);
            }
        }
        if (this.limit != null) {
            List<Object> limitParams = this.limit.mergeParams();
            if (limitParams != null) {
                params.addAll(limitParams);
            }
        }
        return params;
    }
}
