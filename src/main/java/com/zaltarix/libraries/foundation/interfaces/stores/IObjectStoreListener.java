package com.zaltarix.libraries.foundation.interfaces.stores;

import android.support.annotation.NonNull;

/**
 * The listener interface for receiving IObjectStore events.
 * 
 * @param <T> the generic type
 */
public interface IObjectStoreListener<T> {
    
    /**
     * Object added.
     *
     * @param store the store
     * @param object the object
     */
    void objectAdded(@NonNull IObjectStore<T> store, @NonNull T object);
    
    
    /**
     * Object removed.
     *
     * @param store the store
     * @param object the object
     */
    void objectRemoved(@NonNull IObjectStore<T> store, @NonNull T object);
}
