package com.zaltarix.libraries.foundation.classes.tasks;

import android.os.Handler;

import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskExecutorListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * The Class TaskExecutor make sequential execution of different actions.
 * 
 * @param <T>
 *            the type of object used by each action
 */
public class TaskExecutor<T> {

	// Task used by the executor
	private AbstractExecutableTask<T> task;

	// Queue used by the executor
	private List<T> queue;

	// Current data
	private T currentData;

	// Listener to optional execution feedback
	private WeakReference<ITaskExecutorListener> listener;

	// Successful execution data
	private List<T> successfulDatas = new ArrayList<>();

	// Failed execution data
	private List<T> failedDatas = new ArrayList<>();

	// Currently executing the task
	private boolean taskRunning;

	/**
	 * The no-argument Handler binds to the Looper of the thread that builds the executor, so each
	 * execute runs on that thread.
	 */
	private Handler handler;

	private Runnable runnable;

	/**
	 * Instantiates a new task executor without ability to listen information
	 * handle.
	 * 
	 * @param task
	 *            the task
	 */
	public TaskExecutor(AbstractExecutableTask<T> task) {
		this(task, null);
	}

	/**
	 * Instantiates a new task executor with ability to listen information and
	 * handle.
	 * 
	 * @param task
	 *            the task
	 * @param listener
	 *            the listener
	 */
	public TaskExecutor(AbstractExecutableTask<T> task, ITaskExecutorListener listener) {
		this.task = task;
		// The task holds the executor only weakly. If the executor is collected,
		// notifyExecutionComplete does nothing.
		this.task.executorRef = new WeakReference<>(this);
		this.handler = new Handler();
		// The listener is held weakly, so the caller must keep its own reference or the callbacks
		// stop.
		this.listener = new WeakReference<>(listener);
		this.runnable = new Runnable() {

			@Override
			public void run() {
				// The head is taken off before execute, so contains finds it through currentData
				// rather than in the queue. The order is FIFO.
				if (TaskExecutor.this.queue.isEmpty()) {
					TaskExecutor.this.taskRunning = false;
					return;
				}
				TaskExecutor.this.currentData = TaskExecutor.this.queue.remove(0);
				TaskExecutor.this.task.execute(TaskExecutor.this.currentData);
			}
		};

	}

	/**
	 * Next task. If the queue is empty, the allTaskFinished is call with list
	 * of successful and failed execution data.
	 */
	private void next() {
		if (this.queue == null || this.queue.isEmpty()) {
			if (this.listener != null && this.listener.get() != null) {
				// The listener receives the live lists, which are cleared right after, so it must
				// copy them to keep them. Without a live listener, results keep piling up into the
				// next report.
				this.listener.get().allTaskFinished(this, this.successfulDatas, this.failedDatas);
				if (this.successfulDatas != null) {
					this.successfulDatas.clear();
				}
				if (this.failedDatas != null) {
					this.failedDatas.clear();
				}
			}
		} else {
			// Only one task runs at a time. A push during a run only queues the data.
			if (!this.taskRunning) {
				this.taskRunning = true;

				// Posting defers execute until the handler runs, so push returns first. A task
				// that finishes synchronously inside execute does not recurse through next for
				// every item.
				this.handler.post(this.runnable);
			}
		}
	}

	/**
	 * Task finished. Add the currentData in success or failed list depending on
	 * the exception. Then call next task.
	 * 
	 * @param exception
	 *            the exception
	 */
	private void taskFinished(Exception exception) {
		if (exception == null) {
			if (this.successfulDatas == null) {
				this.successfulDatas = new ArrayList<>();
			}
			this.successfulDatas.add(this.currentData);
			if (this.listener != null && this.listener.get() != null) {
				this.listener.get().taskSucceeded(this, this.currentData);
			}
		} else {
			if (this.failedDatas == null) {
				this.failedDatas = new ArrayList<>();
			}
			this.failedDatas.add(this.currentData);
			if (this.listener != null && this.listener.get() != null) {
				this.listener.get().taskFailed(this, this.currentData, exception);
			}
		}
		// The flag is cleared before next so that the following item can be posted.
		this.taskRunning = false;
		this.currentData = null;
		this.next();
	}

	/**
	 * Push a data to the queue and execute it.
	 * 
	 * @param data
	 *            the data
	 */
	public void push(T data) {
		if (data != null) {
			if (this.queue == null) {
				this.queue = new ArrayList<>();
			}
			this.queue.add(data);
			this.next();
		}
	}

	/**
	 * Remove data from the queue. If the data is currently executed, it's
	 * canceled.
	 * 
	 * @param data
	 *            the data
	 */
	public void remove(T data) {
		if (this.queue != null) {
			if (data.equals(this.currentData)) {
				this.task.cancel();
				// A cancelled current item is reported through taskFailed with this exception, and
				// then the next queued item starts.
				this.taskFinished(new Exception("Task cancelled"));
			} else {
				// Only the first equal entry is removed.
				this.queue.remove(data);
			}
		}
	}

	/**
	 * Clear the queue.
	 */
	public void clear() {
		if (this.queue != null) {
			// Clearing sends no callbacks and leaves the success and failed lists as they are.
			this.task.cancel();
			this.handler.removeCallbacks(this.runnable);
			this.currentData = null;
			this.taskRunning = false;
			this.queue.clear();
		}
	}

	/**
	 * Checks if this data is used by this action, in queue or currently
	 * running.
	 * 
	 * @param data
	 *            the data
	 * @return true, if this data is used
	 */
	public boolean contains(T data) {
		// Null is never counted as contained.
		if (data != null) {
			if (data.equals(this.currentData)) {
				return true;
			} else if (this.queue != null) {
				return this.queue.contains(data);
			}
		}
		return false;
	}

	/**
	 * Gets the listener.
	 * 
	 * @return the listener
	 */
	public ITaskExecutorListener getListener() {
		return this.listener != null ? this.listener.get() : null;
	}

	/**
	 * Sets the listener.
	 * 
	 * @param listener
	 *            the new listener
	 */
	public void setListener(ITaskExecutorListener listener) {
		this.listener = new WeakReference<>(listener);
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.currentData == null) ? 0 : this.currentData.hashCode());
		result = prime * result + ((this.listener == null) ? 0 : this.listener.hashCode());
		result = prime * result + ((this.queue == null) ? 0 : this.queue.hashCode());
		result = prime * result + ((this.task == null) ? 0 : this.task.hashCode());
		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		TaskExecutor<?> other = (TaskExecutor<?>) obj;
		if (this.currentData == null) {
			if (other.currentData != null) {
				return false;
			}
		} else if (!this.currentData.equals(other.currentData)) {
			return false;
		}
		if (this.listener == null) {
			if (other.listener != null) {
				return false;
			}
		} else if (!this.listener.equals(other.listener)) {
			return false;
		}
		if (this.queue == null) {
			if (other.queue != null) {
				return false;
			}
		} else if (!this.queue.equals(other.queue)) {
			return false;
		}
		if (this.task == null) {
			if (other.task != null) {
				return false;
			}
		} else if (!this.task.equals(other.task)) {
			return false;
		}
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		return String.format("TaskExecutor [task=%s, queue=%s, currentData=%s, listener=%s]", this.task, this.queue,
				this.currentData, this.listener);
	}

	/**
	 * The Class AbstractExecutableTask.
	 * 
	 * @param <T>
	 *            the generic type
	 */
	public static abstract class AbstractExecutableTask<T> implements ICancelableTask {

		/** The executor ref. */
		private WeakReference<TaskExecutor<T>> executorRef;

		/**
		 * Execute a task. When finished, call notifyExecutionComplete, this
		 * information is needed to launch the next task in the queue.
		 * 
		 * @param obj
		 *            the obj
		 */
		public abstract void execute(T obj);

		/**
		 * Notify execution complete : specify if an error has occurred.
		 * 
		 * @param exception
		 *            the error.
		 */
		public void notifyExecutionComplete(Exception exception) {
			// This does nothing if the task was never attached to an executor or the executor is
			// gone.
			if (this.executorRef != null && this.executorRef.get() != null) {
				this.executorRef.get().taskFinished(exception);
			}
		}

	}

}
