package com.zaltarix.libraries.foundation.classes.observables;

import com.zaltarix.libraries.foundation.classes.introspections.IntrospectionManager;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * A class to manage observers.
 */
public class ObservableManager {

    /** To follow observers. */
    private Map<Class<?>, Object> observersMap;

    /**
     * Return all observers associate with an interface.
     *
     * @param mInterface the interface to get all observers.
     * @param <T> the interface class type.
     *
     * @return a list of observers associate with the interface.
     */
    public <T> List<WeakReference<Object>> getObservers(Class<T> mInterface) {
        // The map is created on the first addObserver, so null here means no observer was ever
        // added. The cast holds because addObserver only stores lists of WeakReference under each
        // interface key.
        return ((observersMap != null) ? (List<WeakReference<Object>>) observersMap.get(mInterface) : null);
    }

    /**
     * Notify all observers.
     *
     * @param mInterface the interface to get all observers to notify.
     * @param method the method name of interface to call.
     */
    public void notifyObservers(Class<?> mInterface, String method) {
        // The cast passes the parameters array itself as null, not an array holding one null
        // element.
        notifyObservers(mInterface, method, (Object[]) null);
    }

    /**
     * Notify all observers.
     *
     * @param mInterface the interface to get all observers to notify.
     * @param method the method name of interface to call.
     * @param parameters the parameters to call method.
     * @param <T> the interface class type
     */
    public <T> void notifyObservers(Class<T> mInterface, String method, Object... parameters) {
        List<WeakReference<Object>> observers;
        IntrospectionManager introspection;
        List<WeakReference<Object>> observersToRemove;

        // This is the live list stored in the map, not a copy. Cleared references are collected
        // and removed after the loop, because removing from a list during a for-each over it
        // throws ConcurrentModificationException.
        observers = getObservers(mInterface);
        if (observers != null) {
            introspection = IntrospectionManager.getSharedInstance();
            observersToRemove = new ArrayList<WeakReference<Object>>();
            for (WeakReference<Object> weakRefObsevers : new ArrayList<WeakReference<Object>>(observers)) {
                try {
                    // A cleared reference means the observer was garbage collected; it is queued
                    // for removal instead of being called.
                    if (weakRefObsevers.get() != null) {
                        introspection.exec(weakRefObsevers.get(), method, parameters);
                        continue;
                    }
                    observersToRemove.add(weakRefObsevers);
                } catch (Exception e) {
                    LogManager.e(e);
                }
            }
            observers.removeAll(observersToRemove);
        }
    }

    /**
     * Add an observer.
     *
     * @param observable the observable to add.
     * @param anInterface the interface of observable.
     * @param <T> the interface class type.
     */
    public <T> void addObserver(Object observable, Class<T> anInterface) {
        List<WeakReference<Object>> observers;

        if (observable != null) {
            observers = getObservers(anInterface);
            if (observers == null) {
                observers = new ArrayList<>();
                if (observersMap == null) {
                    observersMap = new HashMap<>();
                }
                observersMap.put(anInterface, observers);
            }
            // Duplicates are detected with equals on the referent, so an observer added twice
            // under one interface is kept once. Cleared references are left in place here.
            for (Iterator<WeakReference<Object>> iterator = observers.iterator(); iterator.hasNext(); ) {
                WeakReference<Object> weakRef = iterator.next();
                if (weakRef != null && observable.equals(weakRef.get())) {
                    return;
                }
            }
            observers.add(new WeakReference<Object>(observable));
        }
    }

    /**
     * Remove observer to be notify.
     *
     * @param observable the observable to remove.
     * @param anInterface the interface of observable.
     * @param <T> the interface class type.
     */
    public <T> void removeObserver(Object observable, Class<T> anInterface) {
        List<WeakReference<Object>> observers;
        WeakReference<Object> obs;

        observers = getObservers(anInterface);
        if (observers != null) {
            for (int i = 0; i < observers.size(); i++) {
                obs = observers.get(i);
                // Null or cleared entries met on the way are removed; the first entry equal to
                // the observable is removed, and the method then returns.
                if ((obs == null) || (obs.get() == null)) {
                    observers.remove(i--);
                } else if (obs.get().equals(observable)) {
                    observers.remove(i);
                    return;
                }
            }
        }
    }

    /**
     * Remove all observers.
     *
     * @param anInterface the interface of observers to remove.
     */
    public void removeAllObservers(Class<?> anInterface) {
        if (observersMap != null) {
            observersMap.remove(anInterface);
        }
    }

    /**
     * Remove all observers.
     */
    public void removeAllObservers() {
        if (observersMap != null) {
            observersMap.clear();
        }
    }

    /**
     * Count the number of observers.
     *
     * @param anInterface the interface to count the number of
     * observers.
     * @param <T> the interface class type.
     *
     * @return the number of observers for this interface.
     */
    public <T> int countObservers(Class<T> anInterface) {
        List<WeakReference<Object>> observers;

        observers = getObservers(anInterface);
        // The count includes references whose observers were collected but not yet pruned by
        // notifyObservers.
        return (observers != null) ? observers.size() : 0;
    }

    /**
     * Count the number of observers.
     *
     * @return the number of observers.
     */
    public int countObservers() {
        int count;
        Collection<Object> collection;

        count = 0;
        if (observersMap != null) {
            collection = observersMap.values();
            if (collection != null) {
                for (Object obj : collection) {
                    // Every value in the map is a list put there by addObserver, so the cast
                    // holds. Cleared references are counted too.
                    count += ((List<WeakReference<Object>>) obj).size();
                }
            }
        }
        return count;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // The hash depends on the map contents, so it changes whenever observers are added or
        // removed.
        result = prime * result + ((observersMap == null) ? 0 : observersMap.hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        if (getClass() != obj.getClass()) {
            return false;
        }
        ObservableManager other = (ObservableManager) obj;
        if (observersMap == null) {
            if (other.observersMap != null) {
                return false;
            }
        }
        else if (!observersMap.equals(other.observersMap)) {
            return false;
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return String.format("ObservableManager [obervers=%s]", this.observersMap);
    }
}
