package com.zaltarix.libraries.foundation.interfaces.tasks;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zaltarix.libraries.foundation.classes.tasks.TaskExecutor;

import java.util.List;

/**
 * The Interface ITaskExecutorListener.
 */
public interface ITaskExecutorListener {
    
    /**
     * Task failed.
     *
     * @param taskExecutor the task executor
     * @param task the task
     * @param exception the exception
     */
    void taskFailed(@NonNull TaskExecutor<?> taskExecutor,
                    @NonNull Object task, @NonNull Exception exception);
    
    
    /**
     * Task succeeded.
     *
     * @param taskExecutor the task executor
     * @param task the task
     */
    void taskSucceeded(@NonNull TaskExecutor<?> taskExecutor, @NonNull Object task);
    
    
    /**
     * All task finished.
     *
     * @param taskExecutor the task executor
     * @param succeededTasks the succeeded tasks
     * @param failedTasks the failed tasks
     */
    void allTaskFinished(@NonNull TaskExecutor<?> taskExecutor,
                         @Nullable List<?> succeededTasks,
                         @Nullable List<?> failedTasks);
}
