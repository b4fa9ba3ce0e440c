package com.zaltarix.libraries.foundation.interfaces.stores;

import android.support.annotation.NonNull;

/**
 * The Interface IUntypedObjectStore.
 */
@SuppressWarnings("rawtypes")
public interface IUntypedObjectStore {
    
    /**
     * Adds the.
     *
     * @param object the object
     */
    void add(@NonNull Object object);
    
    
    /**
     * Adds the.
     *
     * @param objects the objects
     */
    void add(@NonNull Iterable objects);
    
    
    /**
     * Removes the.
     *
     * @param object the object
     */
    void remove(@NonNull Object object);
    
    
    /**
     * Removes the.
     *
     * @param objects the objects
     */
    void remove(@NonNull Iterable objects);
    
    
    /**
     * Removes the all.
     */
    void removeAll();
    
    
    /**
     * Removes the all.
     *
     * @param type the type
     */
    void removeAll(@NonNull Class type);
    
    
    /**
     * Adds the listener.
     *
     * @param objectStoreListener the object store listener
     */
    void addListener(@NonNull IUntypedObjectStoreListener objectStoreListener);
    
    
    /**
     * Removes the listener.
     *
     * @param objectStoreListener the object store listener
     */
    void removeListener(@NonNull IUntypedObjectStoreListener objectStoreListener);
}
