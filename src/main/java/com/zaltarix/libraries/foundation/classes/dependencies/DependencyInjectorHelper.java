package com.zaltarix.libraries.foundation.classes.dependencies;

import java.util.HashMap;
import java.util.Map;

/**
 * This class defines an helper providing shortcuts to DependencyInjectorManager.<br/>
 * DependencyInjectorManager must have modules, defaulted by default.
 *
 */
public class DependencyInjectorHelper {

    //-------------------------------------------------------------------------------------------
    // Constructor(s)
    //-------------------------------------------------------------------------------------------

    /**
     * Creates an instance of DependencyInjectorHelper
     */
    private DependencyInjectorHelper() {
        // Nothing yet
    }

    //-------------------------------------------------------------------------------------------
    // Public static methods
    //-------------------------------------------------------------------------------------------

    /**
     * Gets the instance of an object from a dependency key.
     *
     * @param aDependencyKey The key of dependency.
     * @return The instance of the resolved dependency.
     */
    @SuppressWarnings("unchecked")
	public static <T> T inject(String aDependencyKey) {
        // This is an unchecked cast, since the key carries no type. A mismatch shows up as a
        // ClassCastException where the result is assigned.
        return (T)DependencyInjectorManager.getSharedInstance().inject(aDependencyKey);
    }

    /**
     * Gets the instance of an object from a dependency type.
     *
     * @param aClass The class of the dependency.
     * @return The instance of the resolved dependency.
     */
    public static <T> T inject(Class<T> aClass) {
        // The class's canonical name is the lookup key. A provider registered by class or by that
        // same string therefore matches.
        return DependencyInjectorManager.getSharedInstance().inject(aClass);
    }

    /**
     * Gets the instance of an object from a dependency type called for a callerObject.
     *
     * @param aClass       The class of the dependency.
     * @param callerObject The object calling.
     * @return The instance of the resolved dependency.
     */
    public static <T> T inject(Class<T> aClass, Object callerObject) {
        return inject(aClass, callerObject, null);
    }

    /**
     * Gets the instance of an object from a dependency type with a given moduleName (one of its modules) to reduce the research of the provider.
     *
     * @param aClass     The class of the dependency.
     * @param aModuleName The name of the module to use.
     * @return The instance of the resolved dependency.
     */
    public static <T> T inject(Class<T> aClass, String aModuleName) {
        return inject(aClass, null, aModuleName);
    }

    /**
     * Gets the instance of an object from a dependency type called for a callerObject with a moduleName in which to search to reduce the search.
     *
     * @param aClass       The class of the dependency.
     * @param callerObject The object calling the dependency.
     * @param aModuleName   The name of the module to use.
     * @return The instance of the resolved dependency.
     */
    @SuppressWarnings("unchecked")
    public static <T> T inject(Class<T> aClass, Object callerObject, String aModuleName) {
        Map<String, Object> options;
        Object instance;
        // With neither a caller nor a module, no options map is built and the plain class lookup
        // is used.
        if (callerObject == null && aModuleName == null) {
            instance = inject(aClass);
        }
        else {
            options = new HashMap<>();
            if (callerObject != null) {
                // The caller's runtime class is passed, so a mapping registered for a superclass
                // of the caller still matches through the module's hierarchy walk.
                options.put(DependencyInjectorManager.CALLER_OPTION, callerObject.getClass());
            }

            if (aModuleName != null) {
                // Restricts the search to the module with this name; by default a module's name is
                // its class name.
                options.put(DependencyInjectorManager.MODULE_OPTION, aModuleName);
            }

            instance = DependencyInjectorManager.getSharedInstance().inject(aClass, options);
        }

        return (T)instance;
    }
}
