package com.zaltarix.libraries.foundation.interfaces.stores;

import android.support.annotation.NonNull;

/**
 * The listener interface for receiving IUntypedObjectStore events.
 */
public interface IUntypedObjectStoreListener {
    
    /**
     * Object added.
     *
     * @param store the store
     * @param object the object
     */
    void objectAdded(@NonNull IUntypedObjectStore store, @NonNull Object object);
    
    
    /**
     * Object removed.
     *
     * @param store the store
     * @param object the object
     */
    void objectRemoved(@NonNull IUntypedObjectStore store, @NonNull Object object);
}
