package com.zaltarix.libraries.foundation.classes.factories;

import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A bi-directional model factory. Used to extract a model to a map.
 *
 */
public abstract class ReverseModelFactory {

    /**
     * reverse model proxy
     */
    private ReverseModelProxy reverseModelProxy;

    /**
     * ReverseModelFactory constructor
     *
     * @param mp the mapping proxy definition
     */
    public ReverseModelFactory(ReverseModelProxy mp) {
        // The subclasses shown dereference this proxy without a null check, so it must be set
        // before newMap or newList.
        this.reverseModelProxy = mp;
    }

    /**
     * Return the reverse model proxy used by this factory
     *
     * @return ReverseModelProxy
     */
    public ReverseModelProxy getReverseModelProxy() {
        return this.reverseModelProxy;
    }

    /**
     * Set the reverse model proxy used by this factory
     *
     * @param reverseModelProxy new model proxy
     */
    public void setReverseModelProxy(ReverseModelProxy reverseModelProxy) {
        this.reverseModelProxy = reverseModelProxy;
    }

    /**
     * Extract data from a model in a <String, Object>
     *
     * @param model to extract data from
     * @return map containing data
     */
    public abstract Map<String, Object> newMap(Object model);

    /**
     *
     * Generate from a list of pojo a List<Map<String, Object>> containing model values.
     *
     * @param models list of POJO
     * @return list of map containing model values
     */
    public List<Map<String, Object>> newList(final Iterable<Object> models) {
        // Always returns a new list, which is empty for null input. Null maps are skipped, so the
        // result can be shorter than the input.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        if (models != null) {
            for (Object model : models) {
                Map<String, Object> map = this.newMap(model);
                if (map != null) {
                    list.add(map);
                }
            }
        }
        return list;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.reverseModelProxy == null) ? 0 : this.reverseModelProxy.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // The class must match exactly, so different subclasses with the same proxy are never
        // equal.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        ReverseModelFactory other = (ReverseModelFactory) obj;
        if (this.reverseModelProxy == null) {
            if (other.reverseModelProxy != null) {
                return false;
            }
        } else if (!this.reverseModelProxy.equals(other.reverseModelProxy)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return String.format("ReverseModelFactory [reverseModelProxy=%s]", this.reverseModelProxy);
    }

}
