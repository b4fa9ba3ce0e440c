/*
 * Passes every IHttpCacheRepository call straight to a repository obtained through dependency
 * injection, with no files, encryption or result filtering of its own. Only the two Iterable
 * overloads and handleApplicationEvent add logic: the overloads ignore a null list and feed each
 * element to this class's single-entry method, and the event handler prunes out-of-date entries
 * when the app becomes active. Instances come from getSharedInstance, which obtains them from
 * SingletonManager.
 */
package com.zaltarix.libraries.network.classes.caches.managers;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.foundation.interfaces.stores.IObjectStoreListener;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.caches.HttpCache;
import com.zaltarix.libraries.network.classes.caches.HttpCacheCriteria;
import com.zaltarix.libraries.network.interfaces.caches.IHttpCacheRepository;

import java.util.List;

/**
 * HttpCache manager delegate
 */
public class HttpCacheManager implements ISingleton, IHttpCacheRepository {

    /**
     * Target of every delegated call; it is resolved once in the constructor, which also passes
     * this instance to the injector.
     */
    private IHttpCacheRepository repository;

    public HttpCacheManager() {
        this.repository = DependencyInjectorHelper.inject(IHttpCacheRepository.class, this);
    }

    /**
     * Get the shared instance of {@link HttpCacheManager} through
     * the {@link SingletonManager}
     * @return instance
     */
    public static synchronized HttpCacheManager getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(HttpCacheManager.class);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void find(HttpCacheCriteria foundRequest, ITaskResultListener<HttpCache> aResultListener) {
        // Results arrive exactly as the repository produces them, so an entry's response is
        // whatever the repository itself stored.
        this.repository.find(foundRequest, aResultListener);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void search(HttpCacheCriteria searchRequest, ITaskResultListener<List<HttpCache>> aResultListener) {
        this.repository.search(searchRequest, aResultListener);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void count(ITaskResultListener<Integer> aResultListener) {
        this.repository.count(aResultListener);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void getAll(ITaskResultListener<List<HttpCache>> aResultListener) {
        this.repository.getAll(aResultListener);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void add(HttpCache anObject) {
        // Entries are passed on as given, body included, with no null check, so null handling is
        // up to the repository.
        this.repository.add(anObject);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void add(Iterable<HttpCache> aList) {
        if(aList == null) {
            return;
        }
        // Loops through this.add rather than a list add on the repository, so a subclass
        // overriding add sees each element.
        for (HttpCache httpCache : aList) {
            this.add(httpCache);
        }
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void remove(HttpCache anObject) {
        this.repository.remove(anObject);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void remove(Iterable<HttpCache> aList) {
        if(aList == null) {
            return;
        }
        for (HttpCache httpCache : aList) {
            // Loops through this.remove, so each element takes the same path as a single removal.
            this.remove(httpCache);
        }
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void removeAll() {
        this.repository.removeAll();
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void removeOutOfDate() {
        // Deciding which entries are out of date, and removing them, is left entirely to the
        // repository.
        this.repository.removeOutOfDate();
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void getOutOfDate(ITaskResultListener<List<HttpCache>> resultListener) {
        this.repository.getOutOfDate(resultListener);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {
        if ( anApplicationEvent == ApplicationEvent.DID_BECOME_ACTIVE ) {
            // Pruning runs each time the app becomes active; every other event is ignored.
            this.removeOutOfDate();
        }
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void addListener(IObjectStoreListener<HttpCache> listener) {
        // Listeners are held by the repository, not by this manager.
        this.repository.addListener(listener);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void removeListener(IObjectStoreListener<HttpCache> listener) {
        this.repository.removeListener(listener);
    }
}
