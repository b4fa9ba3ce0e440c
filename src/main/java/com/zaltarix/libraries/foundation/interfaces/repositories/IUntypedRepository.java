package com.zaltarix.libraries.foundation.interfaces.repositories;

import android.support.annotation.NonNull;

import com.zaltarix.libraries.foundation.interfaces.stores.IUntypedObjectStore;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;

import java.util.List;

/**
 * The Interface IUntypedRepository.
 */
public interface IUntypedRepository extends IUntypedObjectStore {
    
    /**
     * Find.
     *
     * @param identifier the identifier
     * @param taskResultListener the task result listener
     */
    void find(@NonNull Object identifier,
              @NonNull ITaskResultListener<Object> taskResultListener);
    
    
    /**
     * Search.
     *
     * @param searchCriteria the search criteria
     * @param taskResultListener the task result listener
     */
    void search(@NonNull Object searchCriteria,
                @NonNull ITaskResultListener<List<Object>> taskResultListener);
    
    
    /**
     * Gets the all.
     *
     * @param taskResultListener the task result listener
     */
    void getAll(@NonNull ITaskResultListener<List<Object>> taskResultListener);
    
    
    /**
     * Count.
     *
     * @param taskResultListener the task result listener
     */
    void count(@NonNull ITaskResultListener<Integer> taskResultListener);
    
    
    /**
     * Find.
     *
     * @param type the type
     * @param identifier the identifier
     * @param taskResultListener the task result listener
     * @param <T> the generic type
     */
    <T> void find(@NonNull Class<T> type,
                  @NonNull Object identifier,
                  @NonNull ITaskResultListener<T> taskResultListener);
    
    
    /**
     * Gets the all.
     *
     * @param type the type
     * @param taskResultListener the task result listener
     * @param <T> the generic type
     */
    <T> void getAll(@NonNull Class<T> type,
                    @NonNull ITaskResultListener<List<T>> taskResultListener);
    
    
    /**
     * Count.
     *
     * @param type the type
     * @param taskResultListener the task result listener
     * @param <T> the generic type
     */
    <T> void count(@NonNull Class<T> type,
                   @NonNull ITaskResultListener<Integer> taskResultListener);
}
