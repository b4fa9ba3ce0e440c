/*
 * Keeps model objects in memory and mirrors them to a JSON file. All reads (find, search, count,
 * getAll) go to an InMemoryModelRepository built from the file with a JSON parser and transformer;
 * add and remove change that copy first, then rewrite the whole file from its data, and only then
 * notify listeners. removeAll clears memory and deletes the file. reloadFromDisk rebuilds the
 * in-memory copy and falls back to an empty one when loading fails.
 */
package com.zaltarix.libraries.foundation.classes.repositories.files;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.parsers.JsonParser;
import com.zaltarix.libraries.foundation.classes.ranges.Range;
import com.zaltarix.libraries.foundation.classes.repositories.memory.InMemoryModelRepository;
import com.zaltarix.libraries.foundation.classes.streams.DGFileInputStream;
import com.zaltarix.libraries.foundation.classes.transformers.dataformats.JsonTransformer;
import com.zaltarix.libraries.foundation.classes.utils.StreamUtils;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class JsonFileRepository<T> extends AbstractFileRepository<Integer, Range, T> {

	/**
	 * Rebuilt by each reloadFromDisk; after a reload with a non-null modelClass it is never null.
	 */
	protected InMemoryModelRepository<T> inMemoryModelRepository;
	protected Class<T> modelClass;

	public JsonFileRepository(File file, Class<T> modelClass) {
		super(file);
		this.modelClass = modelClass;
		// The super constructor already called reloadFromDisk through setFile, but modelClass was
		// still null then, so that call did nothing; this call is the one that loads the file.
		this.reloadFromDisk();
	}

	@Override
	public void find(Integer index, ITaskResultListener<T> aResultListener) {
		this.inMemoryModelRepository.find(index, aResultListener);
	}
	
	@Override
	public void search(Range searchRequest,
			ITaskResultListener<List<T>> aResultListener) {
		this.inMemoryModelRepository.search(searchRequest, aResultListener);
	}
	
	@Override
	public void count(ITaskResultListener<Integer> aResultListener) {
		this.inMemoryModelRepository.count(aResultListener);
	}
	
	@Override
	public void getAll(ITaskResultListener<List<T>> aResultListener) {
		this.inMemoryModelRepository.getAll(aResultListener);
	}

	@Override
	public void add(T anObject) {
		if (anObject == null) {
			return;
		}
		// The whole file is rewritten from the in-memory data on each add; if writing fails the
		// error is logged, the object stays in memory and no listener is told of it.
		this.inMemoryModelRepository.add(anObject);
		try (FileOutputStream out = new FileOutputStream(this.getFile())) {
			StreamUtils.write(this.inMemoryModelRepository.getData(), out);
			this.notifyListenersObjectAdded(anObject);
		} catch (IOException exception) {
			LogManager.e(exception);
		}
	}

	@Override
	public void remove(T anObject) {
		// Objects not held are ignored, so nothing is written and no notification is sent.
		if (!this.inMemoryModelRepository.contains(anObject)) {
			return;
		}
		this.inMemoryModelRepository.remove(anObject);
		try (FileOutputStream out = new FileOutputStream(this.getFile())) {
			StreamUtils.write(this.inMemoryModelRepository.getData(), out);
			this.notifyListenersObjectRemoved(anObject);
		} catch (IOException exception) {
			LogManager.e(exception);
		}
	}

	@Override
	public void removeAll() {
		List<T> items = null;
		// Items are copied before clearing only when listeners exist, so each removed item can
		// still be reported after the store is emptied.
		if (this.hasObservables()) {
			items = new ArrayList<>(this.inMemoryModelRepository.getItems());
		}
		this.inMemoryModelRepository.removeAll();
		this.getFile().delete();
		if (items != null) {
			for (T item : items) {
				this.notifyListenersObjectRemoved(item);
			}
		}
	}

	@Override
	public void reloadFromDisk() {

			// Without a model class there is nothing to parse into, so the current in-memory copy
			// is kept as it is.
			if (this.modelClass != null) {
				this.inMemoryModelRepository = null;
				try {

					this.inMemoryModelRepository = new InMemoryModelRepository<>(new DGFileInputStream(this.getFile()),
							this.modelClass, new JsonParser(), new JsonTransformer());

				} catch (Exception exception) {

					LogManager.e(exception);
				}
				// Construction threw, so reads and writes fall back to a repository built with no
				// source and only a JSON transformer.
				if (this.inMemoryModelRepository == null) {
					this.inMemoryModelRepository = new InMemoryModelRepository<>(null, new JsonTransformer());
				}
			}
		}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = super.hashCode();
		result = prime
				* result
				+ (this.inMemoryModelRepository == null ? 0
						: this.inMemoryModelRepository.hashCode());
		return prime
				* result
				+ (this.modelClass != null ? this.modelClass.hashCode()
						: 0);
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
		JsonFileRepository<?> other = (JsonFileRepository<?>) obj;
		if (this.inMemoryModelRepository == null) {
			if (other.inMemoryModelRepository != null) {
				return false;
			}
		} else if (!this.inMemoryModelRepository
				.equals(other.inMemoryModelRepository)) {
			return false;
		}
		if (this.modelClass == null) {
			if (other.modelClass != null) {
				return false;
			}
		} else if (!this.modelClass.equals(other.modelClass)) {
			return false;
		}
		return true;
	}

	@Override
	public String toString() {
		return String
				.format("JsonFileRepository [modelClass=%s, inMemoryModelRepository=%s, #parent=%s]",
						this.modelClass, this.inMemoryModelRepository,
						super.toString());
	}

}
