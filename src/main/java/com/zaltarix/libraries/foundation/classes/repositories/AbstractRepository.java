/*
 * Provides the shared base for repositories: bulk add and remove loop over the single-object add
 * and remove that subclasses implement, and removeAll fetches every object through getAll and
 * feeds that list back into the bulk remove. Listener support is created lazily, so the observable
 * manager stays null until the first addListener call, and each notify helper and removeListener
 * checks for that null first. Equality and hashing depend only on that manager.
 */
package com.zaltarix.libraries.foundation.classes.repositories;

import com.zaltarix.libraries.foundation.classes.observables.ObservableManager;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.interfaces.repositories.IRepository;
import com.zaltarix.libraries.foundation.interfaces.stores.IObjectStoreListener;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;

import java.util.List;

public abstract class AbstractRepository<F, S, T> implements IRepository<F, S, T> {

	private ObservableManager objectStoreObservableManager;

	/**
	 * Lets subclasses skip building snapshots for notifications when no listener has ever been
	 * registered.
	 */
	protected boolean hasObservables() {
		return this.objectStoreObservableManager != null;
	}

	/**
	 * Dispatches by the method name "objectAdded" to IObjectStoreListener observers, passing this
	 * repository as the source; does nothing before any listener exists.
	 */
	protected void notifyListenersObjectAdded(T object) {
		if (this.objectStoreObservableManager != null) {
			this.objectStoreObservableManager.notifyObservers(
					IObjectStoreListener.class, "objectAdded", this, object);
		}
	}

	protected void notifyListenersObjectRemoved(T object) {
		if (this.objectStoreObservableManager != null) {
			this.objectStoreObservableManager.notifyObservers(
					IObjectStoreListener.class, "objectRemoved", this, object);
		}
	}

	@Override
	public void add(Iterable<T> aList) {
		// A null iterable is ignored; each element goes through the subclass's single-object add,
		// so that method's null checks and notifications apply per element.
		if (aList != null) {
			for (T obj : aList) {
				this.add(obj);
			}
		}
	}

	@Override
	public void remove(Iterable<T> aList) {
		if (aList != null) {
			for (T obj : aList) {
				this.remove(obj);
			}
		}
	}

	@Override
	public void removeAll() {
		this.getAll(new ITaskResultListener<List<T>>() {
			@Override
			public void onResult(TaskResponse<List<T>> response) {
				// A failed lookup ends removeAll with nothing removed; otherwise the fetched list
				// goes through the bulk remove.
				if (response.getException() != null) {
					return;
				}
				AbstractRepository.this.remove(response.getResult());
			}
		});
	}

	@Override
	public void addListener(IObjectStoreListener<T> listener) {
		if (this.objectStoreObservableManager == null) {
			this.objectStoreObservableManager = new ObservableManager();
		}
		this.objectStoreObservableManager.addObserver(listener,
				IObjectStoreListener.class);
	}

	@Override
	public void removeListener(IObjectStoreListener<T> listener) {
		if (this.objectStoreObservableManager != null) {
			this.objectStoreObservableManager.removeObserver(listener,
					IObjectStoreListener.class);
		}
	}

	@Override
	public int hashCode() {
		// With no listeners the result is 31 + 0 = 31.
		return 31
				+ (this.objectStoreObservableManager == null ? 0
						: this.objectStoreObservableManager.hashCode());
	}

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
		AbstractRepository<?, ?, ?> other = (AbstractRepository<?, ?, ?>) obj;
		if (this.objectStoreObservableManager == null) {
			if (other.objectStoreObservableManager != null) {
				return false;
			}
		} else if (!this.objectStoreObservableManager
				.equals(other.objectStoreObservableManager)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return "AbstractRepository []";
	}

}
