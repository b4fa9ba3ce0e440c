package com.zaltarix.libraries.foundation.classes.repositories.memory;

import com.zaltarix.libraries.foundation.classes.factories.MappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseMappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseModelFactory;
import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.interfaces.parsers.IParser;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Defines the #InMemoryModelRepository class in charge
 * of loading data on the fly when it is necessary.
 */
public class InMemoryModelRepository<T> extends InMemoryRepository<T> {

    /**
     * Last serialized form of the items. A stream is read once, so getData builds a new one from
     * the current items on each call whenever a transformer is set.
     */
    private InputStream data;
    protected ReverseModelFactory reverseModelFactory;
    private IObjectTransformer modelTransformer;

    public InMemoryModelRepository(InputStream data, Class<T> modelClass, IParser parser, IObjectTransformer modelTransformer) {
        this(data, parser, new MappingModelFactory(new ModelProxy(modelClass)), modelTransformer);
    }

    public InMemoryModelRepository(InputStream data, IParser parser, ModelFactory modelFactory, IObjectTransformer modelTransformer) {
        // toList returns null when the parse fails, and the parent turns a null source into an
        // empty list, so a bad stream gives an empty repository rather than an exception.
        super((Collection<T>) InMemoryModelRepository.toList(data, parser, modelFactory));
        // The original stream is kept, but the parse above has read it, so getData rebuilds from the
        // items when a transformer is set.
        this.data = data;
        this.modelTransformer = modelTransformer;
    }

    public InMemoryModelRepository(Collection<T> source, IObjectTransformer modelTransformer) {
        super(source);
        // data stays null here, so the first getData call builds it from the items through the
        // transformer.
        this.modelTransformer = modelTransformer;
    }

    /**
     * Parses the data and builds the models; returns null when it cannot.
     */
    private static List<?> toList(InputStream aData, IParser aParser, ModelFactory aModelFactory) {
        // A null parser or factory skips parsing, and a parse result that is not Iterable also
        // gives null.
        if (aParser != null && aModelFactory != null) {
            try {
                Object result = aParser.parse(aData);
                if (result instanceof Iterable) {
                    return aModelFactory.newList((Iterable<Map<String, Object>>) result);
                }
            } catch (Exception e) {
                // ignore
            }
        }
        return null;
    }

    /**
     * Returns the data, rebuilding it from the items through the transformer when needed.
     */
    public InputStream getData() {
        // Rebuilds on every call when a transformer is set, as a returned stream may have been
        // read. Without a transformer, data stays null after any mutation.
        if (this.getModelTransformer() != null) {
            List<?> dictionnaries = this.getReverseModelFactory().newList((List<Object>) (List<?>) this.getItems());
            Object obj = this.getModelTransformer().transform(dictionnaries);
            // Other result types leave data as it was; the next call tries again.
            if (obj instanceof String) {
                this.data = new ByteArrayInputStream(((String) obj).getBytes());
            } else if (obj instanceof InputStream) {
                this.data = (InputStream) obj;
            }
        }
        return this.data;
    }

    public ReverseModelFactory getReverseModelFactory() {
        // The default reverse factory is created on first use. hashCode and equals read the field
        // directly, so they never create it.
        if (this.reverseModelFactory == null) {
            this.reverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }
        return this.reverseModelFactory;
    }

    public void setReverseModelFactory(ReverseModelFactory aFactory) {
        this.reverseModelFactory = aFactory;
    }

    public IObjectTransformer getModelTransformer() {
        return this.modelTransformer;
    }

    public void setModelTransformer(IObjectTransformer aTransformer) {
        this.modelTransformer = aTransformer;
    }

    @Override
    public void add(T anObject) {
        if (anObject == null) {
            return;
        }
        // Clears the cached data only after the null check, so a no-op add leaves a valid stream
        // in place.
        this.data = null;
        super.add(anObject);
    }

    @Override
    public void remove(T anObject) {
        if (anObject == null) {
            return;
        }
        this.data = null;
        super.remove(anObject);
    }

    @Override
    public void removeAll() {
        this.data = null;
        super.removeAll();
    }

    @Override
    public int hashCode() {
        final int aPrime = 31;
        int aResult = super.hashCode();
        aResult = aPrime * aResult + ((this.modelTransformer == null) ? 0 : this.modelTransformer.hashCode());
        aResult = aPrime * aResult + ((this.reverseModelFactory != null) ? this.reverseModelFactory.hashCode() : 0);
        return aResult;
    }

    @Override
    public boolean equals(Object obj) {
        boolean aResult = this == obj;
        if (!aResult) {
            if (!super.equals(obj) || this.getClass() != obj.getClass()) {
                aResult = false;
            } else {
                final InMemoryModelRepository<?> other = (InMemoryModelRepository<?>) obj;
                if (this.modelTransformer == null) {
                    if (other.modelTransformer != null) {
                        return false;
                    }
                } else if (!this.modelTransformer.equals(other.modelTransformer)) {
                    return false;
                }
                if (this.reverseModelFactory == null) {
                    if (other.reverseModelFactory != null) {
                        return false;
                    }
                } else if (!this.reverseModelFactory.equals(other.reverseModelFactory)) {
                    return false;
                }
                aResult = true;
            }
        }
        return aResult;
    }

    @Override
    public String toString() {
        return String.format("InMemoryModelRepository [data=%s, reverseModelFactory=%s, modelTransformer=%s, #parent=%s]",
            this.data, this.reverseModelFactory, this.modelTransformer, super.toString());
    }
}
