package com.zaltarix.libraries.foundation.classes.allocators;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.interfaces.allocators.IAllocator;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;

/**
 * This class defines an allocator using a dependency manager to create the instance.
 *
 */
public class DependencyAllocator implements IAllocator, ISingleton {

    //-------------------------------------------------------------------------------------------
    // Singleton
    //-------------------------------------------------------------------------------------------

    /**
     * Gets the instance of shared dependency allocator.
     *
     * @return The dependency allocator.
     */
    public static IAllocator getSharedInstance() {
        // Unlike DefaultAllocator, the allocator returned here honours the injector's module
        // registrations instead of always building aClass itself.
        return SingletonManager.getSharedInstance().getSingleton(DependencyAllocator.class);
    }

    //-------------------------------------------------------------------------------------------
    // Public methods - Implement IAllocator
    //-------------------------------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    @Override
    public <T> T newInstance(Class<T> aClass) {
        // The class's canonical name is the injector key, so a registered provider may return an
        // implementation or a subclass of aClass. With no provider, the injector instantiates the
        // named class itself and may return null.
        return DependencyInjectorHelper.inject(aClass);
    }

    //-------------------------------------------------------------------------------------------
    // Public methods - Override Object
    //-------------------------------------------------------------------------------------------

    /**
     * {@inheritDoc}
     */
    public String toString() {
        return String.format("DependencyAllocator []");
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
