package com.zaltarix.libraries.foundation.classes.dependencies;

import com.zaltarix.libraries.foundation.classes.introspections.IntrospectionManager;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.interfaces.dependencies.IDependencyProvider;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * This class defines a dependency injection manager. It provides way to inject several dependencies related to a same class.<br/>
 * The injector goes through its modules to search to return a provider.
 * Modules with greater indices (the last added) are found first (thus having priority). Several matches on the same module are ordered in terms of the request returned (thus priority is not totally granted if several matches are possible in the same module.
 *
 */
public class DependencyInjectorManager implements ISingleton {
    //-------------------------------------------------------------------------------------------
    // Public static final members
    //-------------------------------------------------------------------------------------------

    /**
     * This key is used to pass a class (.class) to the provider for the caller object.
     */
    public static final String CALLER_OPTION = "DGFDCallerOption";

    /**
     * This key is used to pass a string (module name) to the provider for module specification.
     */
    public static final String MODULE_OPTION = "DGFDModuleOption";

    //-------------------------------------------------------------------------------------------
    // Private members
    //-------------------------------------------------------------------------------------------

    private List<DependencyModule> modules;

    //-------------------------------------------------------------------------------------------
    // Public static methods
    //-------------------------------------------------------------------------------------------

    /**
     * Gets the default shared manager of dependency injection.
     *
     * @return The shared manager of dependency injection.
     */
    public synchronized static DependencyInjectorManager getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(DependencyInjectorManager.class);
    }

    //-------------------------------------------------------------------------------------------
    // Getters / Setters
    //-------------------------------------------------------------------------------------------

    /**
     * Gets the current list of modules of the dependency injector with a priority order.
     *
     * @return The list of modules if any.
     */
    public List<DependencyModule> getModules() {
        // The live list is returned. Its last element has the highest priority, and it stays null
        // until the first module is added.
        return this.modules;
    }
    
    /**
     * Adds a module to the dependency manager. The modules priority depend on the order of adding (the last added have priority).
     *
     * @param aModule The module to add, remove as existing copy if any.
     */
    public void addModule(DependencyModule aModule) {
        // Null is ignored. An equal module (same class and name) is removed and the new one
        // appended, so re-adding a module moves it to the end and gives it top priority.
        if (aModule != null) {
            if (this.modules == null) {
                this.modules = new ArrayList<>();
            }

            // Remove, simulating replacing
            this.modules.remove(aModule);

            // Set it up
            if (!aModule.isSetUp()) {
                // setUp runs only while the module has no records, so a setUp that registers
                // nothing runs again on every add.
                aModule.setUp();
            }

            // Add
            this.modules.add(aModule);
        }
    }
    
    /**
     * Removes a module to the dependency manager.
     *
     * @param aModule The module to remove.
     */
    public void removeModule(DependencyModule aModule) {
        if (aModule != null && this.modules != null) {
            this.modules.remove(aModule);
        }
    }
    
    /**
     * Gets a module from the dependency manager.
     * @param aModuleName The name of the module to get.
     * @return The module if any, null otherwise.
     */
    public DependencyModule getModule(String aModuleName) {
        if (this.modules != null) {
            for (DependencyModule module : this.modules) {
                // Returns the first match by name; addModule keeps at most one module per class
                // and name.
                if (module.getName().equals(aModuleName)) {
                    return module;
                }
            }
        }
        return null;
    }

    //-------------------------------------------------------------------------------------------
    // Public methods
    //-------------------------------------------------------------------------------------------

    /**
     * Injects an instance of the specified class.
     *
     * @param aClass The class for which to instantiate an object.
     * @return The instance of the dependency for the provided class.
     */
    public <T> T inject(Class<T> aClass) {
        return inject(aClass, null);
    }

    /**
     * Injects an instance of the specified class.
     *
     * @param aClass  The class for which to instantiate an object.
     * @param someOptions The options of injection.
     * @return The instance of the dependency for the provided class.
     */
    public <T> T inject(Class<T> aClass, Map<String, Object> someOptions) {
        // The canonical name is the key. The cast throws ClassCastException if a provider returns
        // an object that is not an aClass.
        return aClass.cast(inject(aClass.getCanonicalName(), someOptions));
    }

    /**
     * Injects an instance of an object using a registered dependency.
     *
     * @param aDependencyKey The class of the object to instantiate.
     * @return The instance of the dependency for the provided class name.
     */
    public Object inject(String aDependencyKey) {
        return inject(aDependencyKey, null);
    }

    /**
     * Injects an instance of an object using a registered dependency.
     *
     * @param aDependencyKey  The key of the dependency to instantiate.
     * @param someOptions The options of injection.
     * @return The instance of the dependency for the provided class name.
     */
    public Object inject(String aDependencyKey, Map<String, Object> someOptions) {
        String moduleName = null;
        Class<?> callerClass = null;
        Object mName;
        if (someOptions != null) {
            // CALLER_OPTION must hold a Class; any other type fails this cast.
            callerClass = (Class<?>) someOptions.get(CALLER_OPTION);
            mName = someOptions.get(MODULE_OPTION);
            // MODULE_OPTION accepts either a module or its name. A value of any other type is
            // ignored, and all modules are searched.
            if (mName instanceof DependencyModule) {
                moduleName = ((DependencyModule)mName).getName();
            } else if (mName instanceof String) {
                moduleName = (String)mName;
            }
        }
        // Get provider
        IDependencyProvider dp = this.recursiveFindDependencyProvider(aDependencyKey, moduleName, callerClass, null);

        // Provides
        Object instance = null;
        if (dp != null) {
            // The whole options map, including the caller and module entries, reaches the
            // provider.
            instance = dp.provide(someOptions);
        }

        // Recover by default
        if (instance == null) {
            // With no provider or a null result, the key is treated as a class name and
            // instantiated directly. A failure is only logged, and null is returned.
            try {
                instance = IntrospectionManager.newInstance(classForKey(aDependencyKey));
            }
            catch (Exception e) {
                LogManager.e(e);
            }
        }

        return instance;
    }

    //-------------------------------------------------------------------------------------------
    // Public methods - Implement ISingleton
    //-------------------------------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    @Override
    public void handleApplicationEvent(ApplicationEvent anEvent) {
        // Not implemented
    }

    //-------------------------------------------------------------------------------------------
    // Private methods
    //-------------------------------------------------------------------------------------------

    /**
     * Loads a class from a key, which may be a canonical name of a nested class.
     */
    private static Class<?> classForKey(String aKey) throws ClassNotFoundException {
        String name = aKey;
        ClassNotFoundException first = null;
        while (true) {
            try {
                return Class.forName(name);
            }
            catch (ClassNotFoundException e) {
                if (first == null) {
                    first = e;
                }
                int dot = name.lastIndexOf('.');
                if (dot < 0) {
                    throw first;
                }
                name = name.substring(0, dot) + '$' + name.substring(dot + 1);
            }
        }
    }

    private IDependencyProvider findDependencyProvider(String dependencyKey, String moduleName, Class<?> callerClass) {
        IDependencyProvider dependencyProvider;
        // A named module limits the search to that module alone: its caller-specific mapping
        // first, then the plain key. An unknown name yields null without trying the other modules.
        if (moduleName != null) {
            DependencyModule module = this.getModule(moduleName);
            if (module != null) {
                dependencyProvider = module.getDependencyProvider(dependencyKey, callerClass);
                if (dependencyProvider == null) {
                    dependencyProvider = module.getDependencyProvider(dependencyKey);
                }
            }
            else {
                dependencyProvider = null;
            }
        }
        else {
            dependencyProvider = null;
            DependencyModule m;
            IDependencyProvider providerUndefinedCaller = null;

            if (this.modules != null) {
                // Walks from the last added module back to the first.
                for (int i = this.modules.size() - 1 ; i >= 0 ; i--) {
                    m = this.modules.get(i);

                    // A caller-specific match in any module wins over a plain match, even one from
                    // a module of higher priority.
                    dependencyProvider = m.getDependencyProvider(dependencyKey, callerClass); // WITH CALLER REFERENCE
                    if (dependencyProvider != null) {
                        break;
                    }

                    // Only the plain match of the highest-priority module is kept; modules added
                    // earlier cannot replace it.
                    if (providerUndefinedCaller == null) {
                        providerUndefinedCaller = m.getDependencyProvider(dependencyKey); // WITHOUT CALLER REFERENCE
                    }
                }

                // Example: modules [A, B], where A registers Foo$Bar and B registers Foo. A
                // request for Foo by Bar returns A's provider, and a request by any other caller
                // returns B's.
                if (dependencyProvider == null) {
                    dependencyProvider = providerUndefinedCaller;
                }
            }
        }
        return dependencyProvider;
    }

    /**
     * Follows chains of class registrations. If Foo maps to class FooImpl, FooImpl's canonical
     * name is looked up next. If FooImpl has a provider, that one is used; otherwise the provider
     * building FooImpl is kept. The same module and caller limits apply at each step.
     */
    private IDependencyProvider recursiveFindDependencyProvider(String aDependencyKey, String aModuleName, Class<?> aCallerClass, DependencyClassProvider aClassProvider) {
        // Find provider
        IDependencyProvider dependencyProvider = this.findDependencyProvider(aDependencyKey, aModuleName, aCallerClass);
        if (dependencyProvider != null) {
            if (dependencyProvider instanceof DependencyClassProvider) {
                DependencyClassProvider classProvider = (DependencyClassProvider)dependencyProvider;
                // Stops when a class maps to itself, which would otherwise recurse again on the
                // same key.
                if (aClassProvider == null || classProvider.getDependencyClass() != aClassProvider.getDependencyClass()) {
                    dependencyProvider = this.recursiveFindDependencyProvider(classProvider.getDependencyClass().getCanonicalName(), aModuleName, aCallerClass, classProvider);
                }
            }
        }
        else {
            // Nothing is registered at this step, so the class provider that led here is returned
            // (null on the first step).
            dependencyProvider = aClassProvider;
        }

        return dependencyProvider;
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
        // The hash depends on the module list. equals is not overridden, so identity equality
        // applies.
        result = prime * result + ((this.modules == null) ? 0 : this.modules.hashCode());
        return result;
    }

    /**
     * {@inheritDoc}
     */
    public String toString() {
        return String.format("DependencyInjectorManager [modules=%s]", this.modules);
    }

}
