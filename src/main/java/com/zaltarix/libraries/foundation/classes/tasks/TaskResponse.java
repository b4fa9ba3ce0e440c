package com.zaltarix.libraries.foundation.classes.tasks;

/**
 * The result of a task handed to an ITaskResultListener: either a result or the exception that
 * stopped the task. Passing null to a constructor must be typed, e.g. (String) null, because both
 * constructors accept it.
 *
 * @param <T> the type of the result
 */
public class TaskResponse<T> {

    /** The result, null when the task failed. */
    private T result;

    /** The exception, null when the task succeeded. */
    private Exception exception;

    /**
     * Creates a response for a task that succeeded.
     *
     * @param result the result, which may be null
     */
    public TaskResponse(T result) {
        this.result = result;
    }

    /**
     * Creates a response for a task that failed.
     *
     * @param exception the exception that stopped the task
     */
    public TaskResponse(Exception exception) {
        this.exception = exception;
    }

    /**
     * Get the result.
     *
     * @return the result, null when the task failed
     */
    public T getResult() {
        return this.result;
    }

    /**
     * Get the exception.
     *
     * @return the exception, null when the task succeeded
     */
    public Exception getException() {
        return this.exception;
    }

    @Override
    public String toString() {
        return String.format("TaskResponse [result=%s, exception=%s]", this.result, this.exception);
    }
}
