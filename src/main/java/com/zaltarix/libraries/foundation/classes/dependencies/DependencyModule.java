package com.zaltarix.libraries.foundation.classes.dependencies;

import com.zaltarix.libraries.foundation.interfaces.dependencies.IDependencyProvider;

import java.util.HashMap;
import java.util.Map;

/**
 * This class defines a module specifying a set of provider related to one or several classes resolution for dependency injection.<br/>
 * Resolution can be as well done by class, key or by caller.
 * The modules should not hold strong references themselves and not be hold either by any other one. Else, they must be removed from the manager to be GCed.
 *
 */
public abstract class DependencyModule {

    //-------------------------------------------------------------------------------------------
    // Private members
    //-------------------------------------------------------------------------------------------

    private Map<String, IDependencyProvider> records;

    //-------------------------------------------------------------------------------------------
    // Getters / Setters
    //-------------------------------------------------------------------------------------------

    /**
     * Gets the name of the module (by default, it is its class name).
     *
     * @return The name of the module.
     */
    public String getName() {
        // The default is the binary class name (getName, not getCanonicalName). It drives
        // equality, hashing and MODULE_OPTION lookup.
        return getClass().getName();
    }

    /**
     * Indicates if the module has been set up.
     *
     * @return The set up state of the module.
     */
    public boolean isSetUp() {
        // True once any register call has run, because records is created lazily on the first
        // registration.
        return this.records != null;
    }

    //-------------------------------------------------------------------------------------------
    // Protected methods
    //-------------------------------------------------------------------------------------------

    protected IDependencyProvider getDependencyProvider(String aDependencyKey) {
        // A plain key lookup that ignores all caller mappings.
        return getDependencyProvider(aDependencyKey, null);
    }

    /**
     * Caller mappings are stored under key + "$" + caller canonical name. The lookup tries the
     * caller, then each superclass, and stops before Object. Example: key com.a.Foo and caller
     * com.b.Sub, which extends com.b.Base, tries com.a.Foo$com.b.Sub, then com.a.Foo$com.b.Base.
     * The plain key is not tried when a caller is given; the manager does that fallback. Returns
     * null before any registration.
     */
    protected IDependencyProvider getDependencyProvider(String aDependencyKey, Class<?> aCallerClass) { // aDependencyKey should not be null
        IDependencyProvider dp = null;
        if (this.records != null) {
            String callerKey;
            do {
                if (aCallerClass != null) {
                    callerKey = "$" + aCallerClass.getCanonicalName();
                }
                else {
                    callerKey = null;
                }

                if (callerKey == null) {
                    dp = this.records.get(aDependencyKey);
                }
                else {
                    dp = this.records.get(aDependencyKey+callerKey);
                }

                // A null caller means a single plain lookup.
                if (dp != null || aCallerClass == null) {
                    break;
                } else {
                    // Walk up the caller hierarchy
                    aCallerClass = aCallerClass.getSuperclass();
                }
            }
            while (aCallerClass != null && !aCallerClass.equals(Object.class));
        }
        return dp;
    }

    //-------------------------------------------------------------------------------------------
    // Public abstract methods - Implementation must be made of every module
    //-------------------------------------------------------------------------------------------

    /**
     * Creates the dependencies in order to be ready for use in the dependency manager.
     */
    public abstract void setUp();

    //-------------------------------------------------------------------------------------------
    // Public methods
    //-------------------------------------------------------------------------------------------

    /**
     * Registers a class dependency resolution for another class.
     *
     * @param aDependencyClass The key of the dependency.
     * @param classToResolve   The class for which we will resolve the dependency provide with aDependencyClass.
     */
    public void register(Class<?> aDependencyClass, Class<?> classToResolve) throws Exception {
        // The dependency class must be assignable to classToResolve, so the injector's cast to the
        // requested class holds.
        if (aDependencyClass == null || classToResolve == null || !classToResolve.isAssignableFrom(aDependencyClass)) {
            throw new Exception("Cannot register "+aDependencyClass+" for "+classToResolve);
        }

        // Keyed by canonical name, the same key inject(Class) uses.
        register(new DependencyClassProvider(aDependencyClass), classToResolve.getCanonicalName());
    }

    /**
     * Registers a class dependency resolution for another class called by callerClass.
     *
     * @param aDependencyClass The key of the dependency.
     * @param classToResolve   The class for which we will resolve the dependency provide by aDependencyClass.
     * @param callerClass      The class for which we will set a specific mapping for class resolution.
     */
    public void register(Class<?> aDependencyClass, Class<?> classToResolve, Class<?> callerClass) throws Exception {
        if (aDependencyClass == null || classToResolve == null || callerClass == null || !classToResolve.isAssignableFrom(aDependencyClass)) {
            throw new Exception("Cannot register "+aDependencyClass+" for "+classToResolve+" for caller "+callerClass);
        }

        String  callerKey;
        // Uses the key format the lookup builds: key, then "$", then the caller's canonical name.
        callerKey = "$" + callerClass.getCanonicalName();

        register(new DependencyClassProvider(aDependencyClass), classToResolve.getCanonicalName()+callerKey);
    }

    /**
     * Registers a class dependency resolution for another class.
     *
     * @param aDependencyClass The key of the dependency.
     * @param classToResolve       The class for which we will resolve the dependency provide by aDependencyClass.
     */
    public void register(Class<?> aDependencyClass, String classToResolve) throws Exception {
        // String keys are free-form and have no type check here, so callers of inject(String) must
        // cast the result themselves.
        if (aDependencyClass == null || classToResolve == null) {
            throw new Exception("Cannot register "+aDependencyClass+" for key "+classToResolve);
        }

        register(new DependencyClassProvider(aDependencyClass), classToResolve);
    }

    /**
     * Registers a class dependency resolution for another class called by callerClass.
     *
     * @param aDependencyClass The key of the dependency.
     * @param classToResolve       The class for which we will resolve the dependency provide by aDependencyClass.
     * @param callerClass      The class for which we will set a specific mapping.
     */
    public void register(Class<?> aDependencyClass, String classToResolve, Class<?> callerClass) throws Exception {
        if (aDependencyClass == null || classToResolve == null || callerClass == null) {
            throw new Exception("Cannot register "+aDependencyClass+" for key "+classToResolve+" for caller "+callerClass);
        }

        String  callerKey;
        callerKey = "$" + callerClass.getCanonicalName();

        register(new DependencyClassProvider(aDependencyClass), classToResolve+callerKey);
    }

    /**
     * Registers a class dependency resolution for another class.
     *
     * @param aProvider The provider of the dependency.
     * @param classToResolve The class for which we will resolve the dependency provide by aProvider.
     */
    public void register(IDependencyProvider aProvider, Class<?> classToResolve) throws Exception {
        if (aProvider == null || classToResolve == null) {
            throw new Exception("Cannot register provider "+aProvider+" for "+classToResolve);
        }

        register(aProvider, classToResolve.getCanonicalName());
    }

    /**
     * Registers a class dependency resolution for another class identified by a specific key.
     *
     * @param aProvider The key of the dependency.
     * @param classToResolve   The class for which we will resolve the dependency.
     */
    public void register(IDependencyProvider aProvider, String classToResolve) throws Exception {
        if (aProvider == null || classToResolve == null) {
        	throw new Exception("Cannot register provider "+aProvider+" for key "+classToResolve);
        }

        if (this.records == null) {
            this.records = new HashMap<>();
        }
        // A later registration under the same key replaces the earlier one.
        this.records.put(classToResolve, aProvider);
    }

    /**
     * Registers a class dependency resolution for another class called by callerClass.
     *
     * @param aProvider The provider of the dependency.
     * @param classToResolve The class for which we will resolve the dependency provide by aProvider.
     * @param callerClass The class for which we will set a specific mapping.
     */
    public void register(IDependencyProvider aProvider, Class<?> classToResolve, Class<?> callerClass) throws Exception {
        if (aProvider == null || classToResolve == null || callerClass == null) {
            throw new Exception("Cannot register provider "+aProvider+" for class "+classToResolve+" for caller "+callerClass);
        }

        // Example: class com.a.Foo with caller com.b.Bar gives the key com.a.Foo$com.b.Bar.
        register(aProvider, classToResolve.getCanonicalName()+"$"+callerClass.getCanonicalName());
    }

    /**
     * Registers a class dependency resolution for another class.
     *
     * @param aProvider The provider of the dependency.
     * @param classToResolve The class for which we will resolve the dependency provide by aProvider.
     * @param callerClass The class for which we will set a specific mapping.
     */
    public void register(IDependencyProvider aProvider, String classToResolve, Class<?> callerClass) throws Exception {
        if (aProvider == null || classToResolve == null || callerClass == null) {
            throw new Exception("Cannot register provider "+aProvider+" for key "+classToResolve+" for caller "+callerClass);
        }

        register(aProvider, classToResolve+"$"+callerClass.getCanonicalName());
    }

    //-------------------------------------------------------------------------------------------
    // Public methods - Override Object
    //-------------------------------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash is name-based, so a re-added instance of a module is found again in the
        // manager's list.
        result = prime * result + ((getName() == null) ? 0 : getName().hashCode());
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the same class and the same name. Two instances of one module class are
        // therefore equal, which lets addModule replace one with the other.
        if (getClass() != obj.getClass()) {
            return false;
        }
        DependencyModule other = (DependencyModule)obj;
        if (getName() == null) {
            if (other.getName() != null) {
                return false;
            }
        }
        else if (!getName().equals(other.getName())) {
            return false;
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        return String.format("DependencyModule [records=%s]", this.records);
    }
}
