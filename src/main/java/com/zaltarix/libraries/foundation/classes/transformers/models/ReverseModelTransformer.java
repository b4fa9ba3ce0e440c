/*
 * Turns models back into plain maps through a ReverseMappingModelFactory that the constructor
 * builds from the given proxy. transform picks the factory call by the input's type: an Iterable
 * goes to newList and any other object goes to newMap. equals and hashCode read only the factory,
 * so two transformers are equal exactly when their factories are.
 */
package com.zaltarix.libraries.foundation.classes.transformers.models;

import com.zaltarix.libraries.foundation.classes.factories.ReverseMappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseModelFactory;
import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

/**
 * Reverses ModelTransformer through a ReverseMappingModelFactory: an iterable of models becomes a
 * list of maps and any other model one map. Null gives null.
 */
public class ReverseModelTransformer implements IObjectTransformer {

    /**
     * Set once in the constructor and only read afterwards.
     */
    private ReverseModelFactory reverseModelFactory;

    public ReverseModelTransformer(ReverseModelProxy reverseModelProxy) {
        this.reverseModelFactory = new ReverseMappingModelFactory(reverseModelProxy);
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object transform(Object anObject) {
        // Checked first, so the factory is never called with null.
        if (anObject == null) {
            return null;
        } else if (anObject instanceof Iterable) {
            // The cast is not checked, so the elements may be of any type.
            return this.reverseModelFactory.newList((Iterable<Object>) anObject);
        }
        return this.reverseModelFactory.newMap(anObject);
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.reverseModelFactory == null) ? 0 : this.reverseModelFactory.hashCode());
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
        // An exact class match, so an instance of a subclass never equals this transformer.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        ReverseModelTransformer other = (ReverseModelTransformer) obj;
        if (this.reverseModelFactory == null) {
            if (other.reverseModelFactory != null) {
                return false;
            }
        } else if (!this.reverseModelFactory.equals(other.reverseModelFactory)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return String.format("ReverseModelTransformer [reverseModelFactory=%s]", this.reverseModelFactory);
    }
}
