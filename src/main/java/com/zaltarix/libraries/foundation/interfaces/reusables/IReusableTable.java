package com.zaltarix.libraries.foundation.interfaces.reusables;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;
import java.util.Queue;

/**
 * The Interface IReusableTable.
 */
public interface IReusableTable extends Map<String, Queue<Object>> {
    
    /**
     * Enqueue.
     *
     * @param object the object
     * @param identifier the identifier
     * @return true, if successful
     */
    boolean enqueue(@NonNull Object object,
                    @NonNull String identifier);
    
    
    /**
     * Dequeue.
     *
     * @param identifier the identifier
     * @return the object
     */
    @Nullable
    Object dequeue(@NonNull String identifier);
    
    
    /**
     * Gets the limit by identifier.
     *
     * @return the limit by identifier
     */
    int getLimitByIdentifier();
    
    
    /**
     * Sets the limit by identifier.
     *
     * @param limitByIdentifier the new limit by identifier
     */
    void setLimitByIdentifier(int limitByIdentifier);
}
