/*
 * Chains several providers and answers with the first non-null instance, asking them in list
 * order. DependencyGroupModule builds it from the hits of its grouped modules, so list order is
 * module priority. The list reference is shared, and equality and hashing follow its contents and
 * order.
 */
package com.zaltarix.libraries.foundation.classes.dependencies;

import com.zaltarix.libraries.foundation.interfaces.dependencies.IDependencyProvider;

import java.util.List;
import java.util.Map;

/**
 * This class provides a way to group several providers and stop at the first encountered provider actually providing (else should be in the latter).
 *
 */
public class DependencyGroupProvider implements IDependencyProvider {

    //-------------------------------------------------------------------------------------------
    // Private members
    //-------------------------------------------------------------------------------------------

    private List<IDependencyProvider> providers;

    //-------------------------------------------------------------------------------------------
    // Constructor(s)
    //-------------------------------------------------------------------------------------------

    /**
     * Creates an instance of DependencyGroupProvider class
     *
     * @param someProviders The providers to group.
     */
    public DependencyGroupProvider(List<IDependencyProvider> someProviders) {
        // The list is stored without copying, so later changes made by the caller alter lookups,
        // hashCode and equals.
        this.providers = someProviders;
    }

    //-------------------------------------------------------------------------------------------
    // Public methods - Implement IDependencyProvider
    //-------------------------------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    @Override
    public Object provide(Map<String, Object> someOptions) {
        // A null list provides nothing and returns null.
        if (this.providers != null) {
            Object result;
            for (IDependencyProvider provider : this.providers) {
                // Every provider receives the same options map. Exceptions from a provider are not
                // caught and stop the chain.
                result = provider.provide(someOptions);
                // Example: for [p1 returning null, p2 returning X, p3], the result is X and p3 is
                // never called.
                if (result != null) {
                    return result;
                }
            }
        }
        // This is reached when the list is empty or every provider returned null.
        // DependencyInjectorManager.inject then falls back to instantiating the key's class.
        return null;
    }

    //-------------------------------------------------------------------------------------------
    // Public methods - Override Object
    //-------------------------------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // List.hashCode is order-sensitive, so the same providers in another order usually hash
        // differently.
        result = prime * result + ((this.providers == null) ? 0 : this.providers.hashCode());
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        DependencyGroupProvider other = (DependencyGroupProvider)obj;
        if (this.providers == null) {
            if (other.providers != null) {
                return false;
            }
        }
        else if (!this.providers.equals(other.providers)) {
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return String.format("DependencyGroupProvider [providers=%s]", this.providers);
    }
}
