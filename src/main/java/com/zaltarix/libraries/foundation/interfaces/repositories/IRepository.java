package com.zaltarix.libraries.foundation.interfaces.repositories;

import android.support.annotation.NonNull;

import com.zaltarix.libraries.foundation.interfaces.stores.IObjectStore;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;

import java.util.List;

/**
 * The Interface IRepository.
 * 
 * @param <F> the generic type
 * @param <S> the generic type
 * @param <T> the generic type
 */
public interface IRepository<F, S, T> extends IObjectStore<T> {
    
    /**
     * Find.
     *
     * @param identifier the identifier
     * @param taskResultListener the task result listener
     */
    void find(@NonNull F identifier,
              @NonNull ITaskResultListener<T> taskResultListener);
    
    
    /**
     * Search.
     *
     * @param searchCriteria the search criteria
     * @param taskResultListener the task result listener
     */
    void search(@NonNull S searchCriteria,
                @NonNull ITaskResultListener<List<T>> taskResultListener);
    
    
    /**
     * Gets the all.
     *
     * @param taskResultListener the task result listener
     */
    void getAll(@NonNull ITaskResultListener<List<T>> taskResultListener);
    
    
    /**
     * Count.
     *
     * @param taskResultListener the task result listener
     */
    void count(@NonNull ITaskResultListener<Integer> taskResultListener);
}
