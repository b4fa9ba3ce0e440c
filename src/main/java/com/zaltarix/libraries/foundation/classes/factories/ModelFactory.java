package com.zaltarix.libraries.foundation.classes.factories;

import com.zaltarix.libraries.foundation.classes.allocators.DefaultAllocator;
import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.foundation.interfaces.allocators.IAllocator;
import com.zaltarix.libraries.foundation.interfaces.models.IConditionalModelProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ModelFactory generates POJO from given values.
 */
public class ModelFactory {

    /**
     * model's allocator
     */
    private IAllocator allocator;

    /**
     * model's proxy
     */
    private ModelProxy modelProxy;

    /**
     * model's conditional proxy
     */
    private IConditionalModelProxy conditionalModelProxy;

    /**
     * Default constructor of ModelFactory
     */
    public ModelFactory() {
    }

    /**
     * Constructor of ModelFactory which customize his model proxy
     *
     * @param modelProxy the model proxy representing the mapping model
     */
    public ModelFactory(ModelProxy modelProxy) {
        // The allocator defaults to the shared DefaultAllocator.
        this(modelProxy, DefaultAllocator.getSharedInstance());
    }

    /**
     * Constructor of ModelFactory which customize his conditional model proxy
     *
     * @param conditionalModelProxy the conditional model proxy representing the mapping model
     */
    public ModelFactory(IConditionalModelProxy conditionalModelProxy) {
        this(conditionalModelProxy, DefaultAllocator.getSharedInstance());
    }

    /**
     * Constructor of ModelFactory
     *
     * @param modelProxy represents the mapping model
     * @param allocator  represents the allocator for a given class
     */
    public ModelFactory(ModelProxy modelProxy, IAllocator allocator) {
        this.modelProxy = modelProxy;
        this.allocator = allocator;
    }

    /**
     * ModelFactory constructor
     *
     * @param conditionalModelProxy represents the conditional model to use
     * @param allocator             represents the allocator for a given class
     */
    public ModelFactory(IConditionalModelProxy conditionalModelProxy, IAllocator allocator) {
        // modelProxy stays null here until newModel asks the conditional proxy for one.
        this.conditionalModelProxy = conditionalModelProxy;
        this.allocator = allocator;
    }

    /**
     * Get the allocator used by model factory
     *
     * @return the allocator
     */
    public IAllocator getAllocator() {
        return this.allocator;
    }

    /**
     * Set the allocator used by model factory
     *
     * @param allocator the new allocator
     */
    public void setAllocator(IAllocator allocator) {
        this.allocator = allocator;
    }

    /**
     * Get the model proxy used by model factory
     *
     * @return the model proxy
     */
    public ModelProxy getModelProxy() {
        return this.modelProxy;
    }

    /**
     * Set the model proxy used by model factory
     *
     * @param modelProxy the new model proxy
     */
    public void setModelProxy(ModelProxy modelProxy) {
        this.modelProxy = modelProxy;
    }

    /**
     * Generate a pojo from the modelValues. Pojo allocation is done by the allocator associated to this, then bind is done by this.
     *
     * @param modelValues contains model's values
     * @return generated pojo
     */
    public Object newModel(Map<String, Object> modelValues) {
        if (this.conditionalModelProxy != null) {
            // The chosen proxy overwrites the modelProxy field. Calls sharing one factory
            // therefore share this field, and later getModelProxy calls return the last choice.
            this.setModelProxy(this.conditionalModelProxy.getModelProxy(modelValues));
        }
        // Only allocation happens here; subclasses bind values. A null allocator or proxy fails at
        // this point.
        return this.getAllocator().newInstance(this.getModelProxy().getModelClass());
    }

    /**
     * Generate from a List containing multiple model values, a {@link List} containing POJO built by factory.
     *
     * @param modelsValues a list of model values
     * @return generated list
     */
    public List<?> newList(final Iterable<Map<String, Object>> modelsValues) {
        // Always returns a new list, which is empty for null input. Null models are skipped, so
        // the result can be shorter than the input.
        List<Object> list = new ArrayList<Object>();
        if (modelsValues != null) {
            for (Map<String, Object> modelValue : modelsValues) {
                Object model = this.newModel(modelValue);
                if (model != null) {
                    list.add(model);
                }
            }
        }
        return list;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.allocator == null) ? 0 : this.allocator.hashCode());
        result = prime * result + ((this.conditionalModelProxy == null) ? 0 : this.conditionalModelProxy.hashCode());
        // With a conditional proxy, newModel replaces modelProxy, so hash and equality can change
        // after use.
        result = prime * result + ((this.modelProxy != null) ? this.modelProxy.hashCode() : 0);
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
        // The class must match exactly, so a subclass instance never equals a parent instance.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        ModelFactory other = (ModelFactory) obj;
        if (this.allocator == null) {
            if (other.allocator != null) {
                return false;
            }
        } else if (!this.allocator.equals(other.allocator)) {
            return false;
        }
        if (this.conditionalModelProxy == null) {
            if (other.conditionalModelProxy != null) {
                return false;
            }
        } else if (!this.conditionalModelProxy.equals(other.conditionalModelProxy)) {
            return false;
        }
        if (this.modelProxy == null) {
            if (other.modelProxy != null) {
                return false;
            }
        } else if (!this.modelProxy.equals(other.modelProxy)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return String.format("ModelFactory [allocator=%s, modelProxy=%s, conditionalModelProxy=%s]", this.allocator, this.modelProxy, this.conditionalModelProxy);
    }

}
