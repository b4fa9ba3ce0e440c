/*
 * Stores Serializable objects in memory and persists them to one file with Java serialization.
 * Reads are delegated to an InMemoryRepository; add and remove change it first, then saveContents
 * writes the whole item list, and listeners are notified only after a successful save, while a
 * failed save undoes the in-memory change. reloadFromDisk, run by the super constructor through
 * setFile, reads the file back and treats a missing file as empty.
 */
package com.zaltarix.libraries.foundation.classes.repositories.files;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.ranges.Range;
import com.zaltarix.libraries.foundation.classes.repositories.memory.InMemoryRepository;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class SerializableRepository<T extends Serializable> extends
		AbstractFileRepository<Integer, Range, T> {
	/**
	 * Assigned during the super constructor's reloadFromDisk; because the field has no
	 * initializer, Java's field initialization after super() leaves that value in place.
	 */
	private InMemoryRepository<T> inMemoryRepository;

	public SerializableRepository(File file) {
		super(file);
	}

	@Override
	public void add(T anObject) {
		if (anObject == null) {
			return;
		}
		// Remembered so that a failed save removes the object only when this add put it there; an
		// object that was already held stays.
		boolean wasContained = this.inMemoryRepository.contains(anObject);
		this.inMemoryRepository.add(anObject);
		try {
			this.saveContents();
			this.notifyListenersObjectAdded(anObject);
		} catch (IOException exception) {
			if (!wasContained) {
				this.inMemoryRepository.remove(anObject);
			}
			LogManager.e(exception);
		}
	}

	@Override
	public void remove(T anObject) {

		if (!this.inMemoryRepository.contains(anObject)) {
			return;
		}
		this.inMemoryRepository.remove(anObject);

		try {
			this.saveContents();
			this.notifyListenersObjectRemoved(anObject);
		} catch (IOException exception) {
			// The save failed, so the object is put back and remains held.
			this.inMemoryRepository.add(anObject);
			LogManager.e(exception);
		}
	}

	public boolean contains(T anObject) {
		return this.inMemoryRepository.contains(anObject);
	}

	@Override
	public void removeAll() {
		List<T> items = null;
		if (this.hasObservables()) {
			items = new ArrayList<>(this.inMemoryRepository.getItems());
		}
		this.inMemoryRepository.removeAll();
		this.getFile().delete();
		if (items != null) {
			for (T item : items) {
				this.notifyListenersObjectRemoved(item);
			}
		}
	}

	@Override
	public void find(Integer index, ITaskResultListener<T> aResultListener) {
		this.inMemoryRepository.find(index, aResultListener);
	}

	@Override
	public void search(Range searchRequest,
			ITaskResultListener<List<T>> aResultListener) {
		this.inMemoryRepository.search(searchRequest, aResultListener);
	}

	@Override
	public void getAll(ITaskResultListener<List<T>> aResultListener) {
		this.inMemoryRepository.getAll(aResultListener);
	}

	@Override
	public void count(ITaskResultListener<Integer> aResultListener) {
		this.inMemoryRepository.count(aResultListener);
	}

	private void saveContents() throws IOException {
		File f = this.getFile();
		// The file is created first, so after a save it exists even when items is null and nothing
		// is written.
		if (!f.exists()) {
			f.createNewFile();
		}
		List<T> items = this.inMemoryRepository.getItems();
		if (items == null) {
			return;
		}

		// Passing false truncates the file, so each save replaces the previous contents with the
		// full current list as a single serialized object.
		try (ObjectOutputStream ous = new ObjectOutputStream(new FileOutputStream(f,
				false))) {
			ous.writeObject(items);
		}
	}

	@Override
	public void reloadFromDisk() {
		this.inMemoryRepository = null;
		try (ObjectInputStream ois = new ObjectInputStream(new FileInputStream(
					this.getFile()))) {
			// The file must hold one serialized Collection, the form saveContents writes; any
			// other object throws here, is logged, and leaves the repository empty.
			this.inMemoryRepository = new InMemoryRepository<T>(
					(Collection<T>) ois.readObject());
		} catch (FileNotFoundException exception) {
			// No file yet: the repository starts empty.
		} catch (Exception exception) {
			LogManager.e(exception);
		}
		if (this.inMemoryRepository == null) {
			this.inMemoryRepository = new InMemoryRepository<T>();
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime
				* result
				+ (this.inMemoryRepository == null ? 0
						: this.inMemoryRepository.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		SerializableRepository<?> other = (SerializableRepository<?>) obj;
		if (this.inMemoryRepository == null) {
			if (other.inMemoryRepository != null) {
				return false;
			}
		} else if (!this.inMemoryRepository.equals(other.inMemoryRepository)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return String
				.format("SerializableRepository [inMemoryRepository=%s, #parent=%s]",
						this.inMemoryRepository, super.toString());
	}

}
