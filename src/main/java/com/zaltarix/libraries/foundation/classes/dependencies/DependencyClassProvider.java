package com.zaltarix.libraries.foundation.classes.dependencies;

import com.zaltarix.libraries.foundation.classes.introspections.IntrospectionManager;
import com.zaltarix.libraries.foundation.interfaces.dependencies.IDependencyProvider;

import java.util.Map;

/**
 * This class defines a default provider for dependencies specified by directly specifying the class of the instance to inject.
 *
 */
public class DependencyClassProvider implements IDependencyProvider {

    //-------------------------------------------------------------------------------------------
    // Private members
    //-------------------------------------------------------------------------------------------

    private Class<?> dependencyClass;

    //-------------------------------------------------------------------------------------------
    // Constructor(s)
    //-------------------------------------------------------------------------------------------

    /**
     * Creates an instance of DependencyClassProvider class
     */
    private DependencyClassProvider() {
        // Nothing yet
    }

    /**
     * Creates an instance of DependencyClassProvider class with the specified class of dependency.
     *
     * @param aDependencyClass The class of dependency.
     */
    public DependencyClassProvider(Class<?> aDependencyClass) {
        // dependencyClass is set only here, after chaining to the private constructor.
        this();
        dependencyClass = aDependencyClass;
    }

    //-------------------------------------------------------------------------------------------
    // Public methods - Implement IDependencyProvider
    //-------------------------------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    @Override
    public Object provide(Map<String, Object> someOptions) {
        // Options are ignored. Every call builds a new instance of dependencyClass, whatever the
        // caller or module.
        return IntrospectionManager.newInstance(dependencyClass);
    }

    //-------------------------------------------------------------------------------------------
    // Getters / Setters
    //-------------------------------------------------------------------------------------------

    /**
     * Gets the class of the dependency which will be instantiated.
     *
     * @return The class of the dependency.
     */
    public Class<?> getDependencyClass() {
        // The injector manager reads this to follow chains of class registrations. It looks the
        // class up again by its canonical name before settling on this provider.
        return dependencyClass;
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
        // Hash and equality depend only on dependencyClass, so two providers for the same class
        // count as equal in lists and maps.
        result = prime * result + ((dependencyClass == null) ? 0 : dependencyClass.hashCode());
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
        // The classes must match exactly, so a subclass instance never equals a
        // DependencyClassProvider.
        if (getClass() != obj.getClass()) {
            return false;
        }
        DependencyClassProvider other = (DependencyClassProvider)obj;
        if (dependencyClass == null) {
            if (other.dependencyClass != null) {
                return false;
            }
        }
        else if (!dependencyClass.equals(other.dependencyClass)) {
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        return String.format("DependencyClassProvider [dependencyClass=%s]", dependencyClass);
    }
}
