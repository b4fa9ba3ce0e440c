package com.zaltarix.libraries.foundation.interfaces.tasks;

import android.support.annotation.NonNull;

import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;

/**
 * The Interface ITaskResultListener.
 *
 * @param <T> the generic type
 */
public interface ITaskResultListener<T> {
    
    /**
     * On result.
     *
     * @param taskResponse the task response
     */
    void onResult(@NonNull TaskResponse<T> taskResponse);
}
