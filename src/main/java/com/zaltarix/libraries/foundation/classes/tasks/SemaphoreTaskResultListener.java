package com.zaltarix.libraries.foundation.classes.tasks;

import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;

import java.util.concurrent.Semaphore;

/**
 * The Class SemaphoreTaskResultListener.
 * 
 * @param <T>
 *            the generic type
 */
public class SemaphoreTaskResultListener<T> implements ITaskResultListener<T> {

	/** The semaphore. */
	private Semaphore semaphore;

	/**
	 * Instantiates a new semaphore task result listener.
	 * 
	 * @param semaphore
	 *            the semaphore
	 */
	public SemaphoreTaskResultListener(Semaphore semaphore) {
		this.semaphore = semaphore;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void onResult(TaskResponse<T> taskResponse) {
		// One permit is released per result, whether it succeeded or failed, so a thread waiting
		// in acquire can continue. With a null semaphore this does nothing.
		if (this.semaphore != null) {
			this.semaphore.release();
		}
	}
}
