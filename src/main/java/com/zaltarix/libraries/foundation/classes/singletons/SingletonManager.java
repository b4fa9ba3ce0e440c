package com.zaltarix.libraries.foundation.classes.singletons;

import com.zaltarix.libraries.foundation.classes.allocators.DefaultAllocator;
import com.zaltarix.libraries.foundation.interfaces.allocators.IAllocator;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;

import java.util.HashMap;
import java.util.Map;

/**
 * The Class SingletonManager.
 */
public class SingletonManager {

    /** The sharedInstance. */
    private static SingletonManager sharedInstance = null;

    /** The allocator. */
    private IAllocator allocator;

    /** The singletons. */
    private Map<Class<? extends ISingleton>, ISingleton> singletons;

    /**
     * Gets the shared instance.
     *
     * @return the shared instance
     */
    public static synchronized SingletonManager getSharedInstance() {
        if (SingletonManager.sharedInstance == null) {
            SingletonManager.sharedInstance = new SingletonManager();
        }
        return SingletonManager.sharedInstance;
    }

    /**
     * Gets the singleton.
     *
     * @param clazz
     *            the clazz
     * @return the singleton
     */
    @SuppressWarnings("unchecked")
    public <T extends ISingleton> T getSingleton(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        // This call must come before the allocator is used below, because it lazily creates both
        // the map and the DefaultAllocator on the first miss.
        T instance = this.getSingletonSync(clazz);
        if (instance == null) {
            // If the allocator returns null, nothing is stored and null is returned, so the next
            // call tries to allocate again.
            instance = (T) this.allocator.newInstance(clazz);
            if (instance != null) {
                // The constructor runs outside the lock, as it may take other locks; the first
                // instance stored for the class is the one every caller gets.
                synchronized (this) {
                    T stored = clazz.cast(this.singletons.get(clazz));
                    if (stored == null) {
                        this.setSingletonSync(clazz, instance);
                    } else {
                        instance = stored;
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Set a singleton.
     *
     * @param clazz
     *            the clazz
     * @param instance
     *            the instance
     */
    public synchronized <T extends ISingleton> void setSingletonSync(Class<T> clazz, T instance) {
        // This replaces any instance already registered for the class.
        this.singletons.put(clazz, instance);
    }

    /**
     * Gets the singleton.
     *
     * @param clazz
     *            the clazz
     * @return the singleton
     */
    @SuppressWarnings("unchecked")
    public synchronized <T extends ISingleton> T getSingletonSync(Class<T> clazz) {
        if (clazz == null) {
            return null;
        }
        T instance = null;
        if (this.singletons != null) {
            // The map is only filled with instances keyed by their own class, so the cast matches
            // the stored type.
            instance = clazz.cast(this.singletons.get(clazz));
        }
        if (instance == null) {
            if (this.singletons == null) {
                this.singletons = new HashMap<>();
            }
            // The allocator is created only once. If it is itself an ISingleton, it is handed out
            // directly when its own class is requested, and otherwise registered under that class.
            if (this.allocator == null) {
                this.allocator = new DefaultAllocator();
                if (ISingleton.class.isAssignableFrom(this.allocator.getClass())) {
                    Class<? extends ISingleton> singletonClass = (Class<? extends ISingleton>) this.allocator.getClass();
                    if (singletonClass.equals(clazz)) {
                        instance = (T) clazz.cast(this.allocator);
                    } else {
                        this.singletons.put(singletonClass, (ISingleton) this.allocator);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Notify all singletons of a particular event of the application.
     *
     * @param applicationEvent
     *            the event
     */
    public void raiseApplicationEvent(ApplicationEvent applicationEvent) {
        if (this.singletons != null) {
            // The loop walks a copy of the keys, so a handler that registers new singletons
            // doesn't disturb the iteration. Entries added during the loop are not notified.
            Object[] keySet = this.singletons.keySet().toArray();
            for (Object classLink : keySet) {
                this.singletons.get(classLink).handleApplicationEvent(applicationEvent);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.allocator == null) ? 0 : this.allocator.hashCode());
        result = prime * result + ((this.singletons == null) ? 0 : this.singletons.hashCode());
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString() {
        return String.format("SingletonManager [allocator=%s, singletons=%s]", this.allocator, this.singletons);
    }

}
