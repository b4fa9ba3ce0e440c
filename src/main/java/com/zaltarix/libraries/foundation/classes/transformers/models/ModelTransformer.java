package com.zaltarix.libraries.foundation.classes.transformers.models;

import com.zaltarix.libraries.foundation.classes.factories.MappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ModelFactory;
import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

import java.util.Map;

/**
 * Builds models through a model factory: a map becomes one model and an iterable of maps a list
 * of models. Any other value, null included, passes through unchanged.
 */
public class ModelTransformer implements IObjectTransformer {

    private ModelFactory modelFactory;

    /**
     * Builds through a MappingModelFactory of the given proxy.
     *
     * @param modelProxy the model proxy
     */
    public ModelTransformer(ModelProxy modelProxy) {
        this(new MappingModelFactory(modelProxy));
    }

    public ModelTransformer(ModelFactory modelFactory) {
        this.modelFactory = modelFactory;
    }

    public ModelFactory getModelFactory() {
        return this.modelFactory;
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object transform(Object anObject) {
        if (anObject instanceof Map) {
            return this.modelFactory.newModel((Map<String, Object>) anObject);
        } else if (anObject instanceof Iterable) {
            // The elements are expected to be maps.
            return this.modelFactory.newList((Iterable<Map<String, Object>>) anObject);
        }
        return anObject;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.modelFactory == null) ? 0 : this.modelFactory.hashCode());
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
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        ModelTransformer other = (ModelTransformer) obj;
        if (this.modelFactory == null) {
            if (other.modelFactory != null) {
                return false;
            }
        } else if (!this.modelFactory.equals(other.modelFactory)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return String.format("ModelTransformer [modelFactory=%s]", this.modelFactory);
    }
}
