package com.zaltarix.libraries.foundation.classes.factories;

import com.zaltarix.libraries.foundation.classes.allocators.DefaultAllocator;
import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.models.ModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.allocators.IAllocator;
import com.zaltarix.libraries.foundation.interfaces.models.IConditionalModelProxy;

import java.util.Map;

/**
 * BridgedModelFactory object which returns the Object built from the value of the given key.
 */
public class BridgedModelFactory extends ModelFactory {

    /**
     * a model transformer used to transform current model to specific objects
     */
    private ModelTransformer modelTransformer;

    /**
     * key used to extract model
     */
    private String key;

    /**
     * Constructor of BridgedModelFactory which customize his model proxy
     *
     * @param key the key of the object
     */
    public BridgedModelFactory(ModelProxy modelProxy, String key) {
        // The allocator defaults to the shared DefaultAllocator.
        this(modelProxy, DefaultAllocator.getSharedInstance(), key);
    }

    /**
     * Constructor of BridgedModelFactory which customize his model proxy and his allocator
     *
     * @param allocator the allocator to use with this model factory
     * @param key       the key of the object
     */
    public BridgedModelFactory(ModelProxy modelProxy, IAllocator allocator, String key) {
        // The proxy is wrapped in a MappingModelFactory, so the extracted value is both allocated
        // and bound through setters.
        this(new MappingModelFactory(modelProxy, allocator), key);
    }

    /**
     * Constructor of BridgedModelFactory which customize his model proxy
     *
     * @param key the key of the object
     */
    public BridgedModelFactory(IConditionalModelProxy conditionalModelProxy, String key) {
        this(conditionalModelProxy, DefaultAllocator.getSharedInstance(), key);
    }

    /**
     * Constructor of BridgedModelFactory which customize his model proxy and his allocator
     *
     * @param allocator the allocator to use with this model factory
     * @param key       the key of the object
     */
    public BridgedModelFactory(IConditionalModelProxy conditionalModelProxy, IAllocator allocator, String key) {
        this(new MappingModelFactory(conditionalModelProxy, allocator), key);
    }

    /**
     * Constructor of BridgedModelFactory which customize his model factory
     *
     * @param modelFactory the model factory used by this
     */
    public BridgedModelFactory(ModelFactory modelFactory) {
        // With a null key, newModel returns null until setKey is called.
        this(modelFactory, null);
    }

    /**
     * Constructor of BridgedModelFactory which customize his model factory and his key
     *
     * @param modelFactory the model factory used by this
     * @param key          the key of the object
     */
    public BridgedModelFactory(ModelFactory modelFactory, String key) {
        // These constructors call the no-arg parent constructor, so the inherited allocator and
        // proxies stay null. The wrapped factory is reached only through the transformer, which is
        // never null after construction.
        this.modelTransformer = new ModelTransformer(modelFactory);
        this.setKey(key);
    }

    /**
     * Get the model factory used by this
     *
     * @return the model factory
     */
    public ModelFactory getModelFactory() {
        return this.modelTransformer.getModelFactory();
    }

    /**
     * Get the key of the object
     *
     * @return the key
     */
    public String getKey() {
        return this.key;
    }

    /**
     * Set the key of the object
     *
     * @param key the new key
     */
    public void setKey(String key) {
        this.key = key;
    }

    @Override
    public Object newModel(Map<String, Object> modelValues) {
        String key = this.getKey();
        // Returns null when there is no key or no values. A key absent from the map hands null to
        // the transformer.
        return key != null && modelValues != null ? this.modelTransformer.transform(modelValues.get(key)) : null;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = super.hashCode();
        result = prime * result + ((this.key == null) ? 0 : this.key.hashCode());
        result = prime * result + ((this.modelTransformer != null) ? this.modelTransformer.hashCode() : 0);
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The parent check also rejects a null obj and a different class. Because the inherited
        // fields are null here, it effectively compares nulls.
        if (!super.equals(obj)) {
            return false;
        }
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        BridgedModelFactory other = (BridgedModelFactory) obj;
        if (this.key == null) {
            if (other.key != null) {
                return false;
            }
        } else if (!this.key.equals(other.key)) {
            return false;
        }
        if (this.modelTransformer == null) {
            if (other.modelTransformer != null) {
                return false;
            }
        } else if (!this.modelTransformer.equals(other.modelTransformer)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return String.format("BridgedModelFactory [modelTransformer=%s, key=%s, #parent=%s]", this.modelTransformer, this.key, super.toString());
    }

}
