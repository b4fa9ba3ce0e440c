package com.zaltarix.libraries.foundation.interfaces.stores;

import android.support.annotation.NonNull;

/**
 * The Interface IObjectStore.
 * 
 * @param <T> the generic type
 */
public interface IObjectStore<T> {

    /**
     * Adds the.
     *
     * @param object the object
     */
    void add(@NonNull T object);


    /**
     * Adds the.
     *
     * @param objects the objects
     */
    void add(@NonNull Iterable<T> objects);


    /**
     * Removes the.
     *
     * @param object the object
     */
    void remove(@NonNull T object);


    /**
     * Removes the.
     *
     * @param objects the objects
     */
    void remove(@NonNull Iterable<T> objects);


    /**
     * Removes the all.
     */
    void removeAll();


    /**
     * Adds the listener.
     *
     * @param objectStoreListener the object store listener
     */
    void addListener(@NonNull IObjectStoreListener<T> objectStoreListener);


    /**
     * Removes the listener.
     *
     * @param objectStoreListener the object store listener
     */
    void removeListener(@NonNull IObjectStoreListener<T> objectStoreListener);
}
