/*
 * Merges several modules so they act as one. A lookup asks every grouped module in array order and
 * wraps each hit in a DependencyGroupProvider, which tries them in that same order, so earlier
 * modules win. setUp is forwarded to each grouped module. The inherited records of the group are
 * never read by the lookup override. isSetUp stays false unless something registers on the group
 * itself, so DependencyInjectorManager.addModule calls setUp on the group each time it is added.
 */
package com.zaltarix.libraries.foundation.classes.dependencies;

import com.zaltarix.libraries.foundation.interfaces.dependencies.IDependencyProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class defines a grouping class from several other modules acting as one. The group merges the dependencies to offer a same group module.
 * Record in the first modules have priority (else should be in the latter).
 *
 */
public abstract class DependencyGroupModule extends DependencyModule {

    //-------------------------------------------------------------------------------------------
    // Private members
    //-------------------------------------------------------------------------------------------

    private DependencyModule[] modules;

    //-------------------------------------------------------------------------------------------
    // Constructor(s)
    //-------------------------------------------------------------------------------------------

    /**
     * Creates an instance of DependencyGroupModule class.
     *
     * @param someModules The modules to group.
     */
    public DependencyGroupModule(DependencyModule... someModules) {
        // The varargs array is kept as given, not copied. A null array makes every lookup and
        // setUp throw. An empty one makes every lookup return null.
        this.modules = someModules;
    }

    //-------------------------------------------------------------------------------------------
    // Public methods - Override DependencyModule
    //-------------------------------------------------------------------------------------------

    @Override
    public IDependencyProvider getDependencyProvider(String aDependencyKey, Class<?> aCallerClass) {
        // The list is created only on the first hit, so a key that no module knows yields null and
        // the manager falls back to plain introspection.
        List<IDependencyProvider> providers = null;
        int len = this.modules.length;
        IDependencyProvider provider;
        for (int i = 0 ; i < len ; i++) {
            // Each module does its own lookup, including the walk up the caller's superclasses.
            // The inherited one-argument overload passes a null caller and lands here too.
            provider = this.modules[i].getDependencyProvider(aDependencyKey, aCallerClass);
            if (provider != null) {
                if (providers == null) {
                    providers = new ArrayList<>();
                }
                providers.add(provider);
            }
        }

        // Example: with modules A, B and C, where only A and C know the key, the result wraps [A's
        // provider, C's provider] and A's is tried first.
        return providers != null ? new DependencyGroupProvider(providers) : null;
    }

    @Override
    public void setUp() {
        int len = this.modules.length;
        for (int i = 0 ; i < len ; i++) {
            // Sub-modules are set up unconditionally, unlike addModule, which first checks
            // isSetUp.
            this.modules[i].setUp();
        }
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
        // The parent hash is based on the class name, and Arrays.hashCode adds each module's
        // name-based hash in order.
        int result = super.hashCode();
        result = prime * result + Arrays.hashCode(modules);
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
        // The parent check already rejects null and other classes, and compares names taken from
        // getClass().getName().
        if (!super.equals(obj)) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        DependencyGroupModule other = (DependencyGroupModule)obj;
        // Element-wise equals: two groups holding modules of the same classes in the same order
        // are equal.
        if (!Arrays.equals(modules, other.modules)) {
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return String.format("DependencyGroupModule [modules=%s, #parent=%s]", Arrays.toString(modules), super.toString());
    }
}
