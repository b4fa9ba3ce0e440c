/*
 * Creates objects by reflection through a class's no-argument constructor, and reports every
 * failure as a null result rather than an exception. The shared instance comes from
 * SingletonManager, keyed by this class. Interfaces and abstract classes are turned away with an
 * error log before any construction is tried. The application-event hook does nothing.
 */
package com.zaltarix.libraries.foundation.classes.allocators;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.interfaces.allocators.IAllocator;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;

import java.lang.reflect.Modifier;

/**
 * This class defines an concrete class creating the instances not managed by parent Android classes like activities.
 *
 */
public class DefaultAllocator implements IAllocator, ISingleton {

    //-------------------------------------------------------------------------------------------
    // Singleton
    //-------------------------------------------------------------------------------------------

    /**
     * Gets the instance of shared default allocator.
     *
     * @return The default allocator.
     */
    public static IAllocator getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(DefaultAllocator.class);
    }

    //-------------------------------------------------------------------------------------------
    // Public methods - Implement IAllocator
    //-------------------------------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T newInstance(Class<T> aClass) {
        T result;

        // Interfaces have no constructor, so they are logged and answered with null instead of
        // letting Class.newInstance throw.
        if (aClass.isInterface()) {
            LogManager.e("Cannot instanciate %s ", aClass);
            result = null;
        }
        else if (Modifier.isAbstract(aClass.getModifiers())) {
            // Abstract classes would make Class.newInstance throw an InstantiationException, so
            // they are rejected the same way, with their own log message.
            LogManager.e("Cannot instanciate abstract %s ", aClass);
            result = null;
        }
        else {
            try {
                // This needs a no-argument constructor the caller can access. Any Exception,
                // including one thrown by the constructor itself, ends up in the catch below.
                result = (T)aClass.newInstance();
            }
            catch (Exception e) {
                // The failure only shows as a printed stack trace, so callers must check for null.
                // Errors, which are not Exceptions, still propagate.
                result = null;
                e.printStackTrace();
            }
        }

        return result;
    }

    //-------------------------------------------------------------------------------------------
    // Public methods - Override Object
    //-------------------------------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    public String toString() {
        return String.format("DefaultAllocator []");
    }

    //-------------------------------------------------------------------------------------------
    // Public methods - Implement ISingleton
    //-------------------------------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    public void handleApplicationEvent(ApplicationEvent anEvent) {
        // Not implemented
    }
}
