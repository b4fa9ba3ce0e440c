/*
 * Holds repository items in an in-memory list and answers each repository call by invoking the
 * listener directly before returning. Items are read by position in find or by a start-and-length
 * range in search. Failures are not thrown but reported as an ArrayIndexOutOfBoundsException
 * inside the response. add replaces an equal item instead of appending a duplicate, and both add
 * and remove notify registered listeners.
 */
package com.zaltarix.libraries.foundation.classes.repositories.memory;

import com.zaltarix.libraries.foundation.classes.ranges.Range;
import com.zaltarix.libraries.foundation.classes.repositories.AbstractRepository;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Repository keeping its items in a list in memory.
 */
public class InMemoryRepository<T> extends AbstractRepository<Integer, Range, T> {

    /**
     * Lookup, replacement and removal all match items through their equals method.
     */
    private List<T> items;

    public InMemoryRepository() {
        this.items = new ArrayList<>();
    }

    /**
     * Copies the source into a new ArrayList, so later changes to the source do not reach this
     * repository. A null source gives an empty list, and duplicates in the source are kept.
     */
    public InMemoryRepository(Collection<T> source) {
        this();
        if (source != null) {
            this.items = new ArrayList<>(source);
        } else {
            this.items = new ArrayList<>();
        }
    }

    /**
     * Returns the backing list itself, not a copy as getAll does, so changes made through it send
     * no listener notification.
     */
    public List<T> getItems() {
        return this.items;
    }

    public boolean contains(T aObject) {
        return this.items != null ? this.items.contains(aObject) : false;
    }

    @Override
    public void find(Integer aReq, ITaskResultListener<T> aResultListener) {
        TaskResponse<T> aResult;
        // A null index fails on unboxing and an out-of-range index fails in get, and both become
        // the same ArrayIndexOutOfBoundsException response.
        try {
            aResult = new TaskResponse<>(this.items.get(aReq));
        } catch (Exception e) {
            aResult = new TaskResponse<>(new ArrayIndexOutOfBoundsException());
        }
        aResultListener.onResult(aResult);
    }

    @Override
    public void search(Range aReq, ITaskResultListener<List<T>> aResultListener) {
        TaskResponse<List<T>> aResult;
        try {
            int aStart = aReq.getStart();
            // subList excludes its end, so start 2 with length 3 yields indices 2, 3 and 4. The
            // result is a view on the backing list, not a copy.
            aResult = new TaskResponse<>(this.items.subList(aStart, aStart + aReq.getLength()));
        } catch (Exception e) {
            aResult = new TaskResponse<>(new ArrayIndexOutOfBoundsException());
        }
        aResultListener.onResult(aResult);
    }

    @Override
    public void count(ITaskResultListener<Integer> aResultListener) {
        aResultListener.onResult(new TaskResponse<>(this.items != null ? this.items.size() : 0));
    }

    @Override
    public void getAll(ITaskResultListener<List<T>> aResultListener) {
        // A copy is handed out, so the listener can change it without touching the repository.
        aResultListener.onResult(new TaskResponse<>(this.items != null ? new ArrayList<>(this.items) : new ArrayList<>()));
    }

    @Override
    public void add(T anObject) {
        if (anObject != null) {
            if (this.items == null) {
                this.items = new ArrayList<>();
            }
            // If an equal item exists, it is replaced in place and keeps its position. Listeners
            // are notified of an addition in both cases.
            int aIndex = this.items.indexOf(anObject);
            if (aIndex >= 0){
                this.items.set(aIndex, anObject);
            } else {
                this.items.add(anObject);
            }
            this.notifyListenersObjectAdded(anObject);
        }
    }

    @Override
    public void remove(T anObject) {
        // Listeners hear only about items that were present, and remove(Object) takes out only the
        // first equal item.
        if (this.contains(anObject)) {
            this.items.remove(anObject);
            this.notifyListenersObjectRemoved(anObject);
        }
    }

    @Override
    public int hashCode() {
        final int aPrime = 31;
        int aResult = super.hashCode();
        aResult = aPrime * aResult + ((this.items == null) ? 0 : this.items.hashCode());
        return aResult;
    }

    @Override
    public boolean equals(Object obj) {
        boolean aResult = this == obj;
		if (!aResult) {
			if (!super.equals(obj) || this.getClass() != obj.getClass()) {
				aResult = false;
			} else {
				final InMemoryRepository<?> other = (InMemoryRepository<?>) obj;
				if (this.items == null) {
					if (other.items != null) {
						return false;
					}
				} else if (!this.items.equals(other.items)) {
					return false;
				}
                aResult = true;
			}
		}
		return aResult;
    }

    @Override
    public String toString() {
        return String.format("InMemoryRepository [items=%s, #parent=%s]", this.items, super.toString());
    }
}
