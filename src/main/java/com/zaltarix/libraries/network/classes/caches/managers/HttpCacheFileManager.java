/*
 * Keeps HTTP cache entries in two places: each entry's response body goes to its own file under a
 * per-class cache directory, and the entry record, with its response cleared, goes to an injected
 * IHttpCacheRepository. Reads ask the repository first, then rejoin each returned record with its
 * file through loadResponse, which decrypts secure entries and drops records whose file is missing
 * or cannot be decrypted. add, remove and loadResponse all derive the file name through
 * getFileName, so they must see the same url and secure flag for an entry to match its file.
 * Secure bodies are AES-128 encrypted with a key read from the environment, or a built-in constant
 * when the variable is unset.
 */
package com.zaltarix.libraries.network.classes.caches.managers;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.environments.EnvironmentManager;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.classes.streams.DGFileInputStream;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.classes.utils.CipherUtils;
import com.zaltarix.libraries.foundation.classes.utils.FileUtils;
import com.zaltarix.libraries.foundation.classes.utils.StreamUtils;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.foundation.interfaces.stores.IObjectStoreListener;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.caches.HttpCache;
import com.zaltarix.libraries.network.classes.caches.HttpCacheCriteria;
import com.zaltarix.libraries.network.interfaces.caches.IHttpCacheRepository;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * HttpCache file manager, stores the cached responses as files and
 * delegates the cache entries to the injected {@link IHttpCacheRepository}
 */
public class HttpCacheFileManager implements ISingleton, IHttpCacheRepository {

    /**
     * Environment variable name read by getCryptKey; when it holds a value, that value becomes the
     * key for every encrypt and decrypt.
     */
    public static final String ENVIRONMENT_CRYPT_KEY = "DGNHttpCacheFileManagerECrypt";

    /**
     * Key used when the environment variable is unset; a body read back must use the same key it
     * was written with.
     */
    private final static String ENVIRONMENT_CRYPT_VALUE = "CHANGE_ME_KEY_16";

    /**
     * Holds one file per cached entry; removeAll deletes whatever it lists here, not only files
     * named by repository records.
     */
    private File cacheDirectory;

    /**
     * Store for the entry records; every query is delegated to it, and the results are then filled
     * with bodies from the files.
     */
    private IHttpCacheRepository repository;

    public HttpCacheFileManager() {
        // The directory name is the simple class name lowercased, e.g. httpcachefilemanager;
        // Locale.US keeps that lowercasing independent of the default locale.
        this.cacheDirectory = new File(FileUtils.getCacheDir(), getClass().getSimpleName().toLowerCase(Locale.US));
        this.cacheDirectory.mkdirs();
        this.repository = DependencyInjectorHelper.inject(IHttpCacheRepository.class, this);
    }

    /**
     * Get the shared instance of {@link HttpCacheFileManager} through
     * the {@link SingletonManager}
     * @return instance
     */
    public static synchronized HttpCacheFileManager getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(HttpCacheFileManager.class);
    }

    /**
     * Reads the whole stream into memory, encrypts it with the current key and returns the
     * ciphertext as a new in-memory stream; on IOException it logs and returns null.
     */
    public static InputStream encrypt(InputStream input) {
        try {
            return new ByteArrayInputStream(CipherUtils.encrypt(StreamUtils.read(input), getCryptKey().getBytes(), CipherUtils.CryptAlgorithm.AES_128));
        } catch (IOException e) {
            LogManager.e(e);
        }
        return null;
    }

    public static InputStream decrypt(InputStream input) {
        try {
            // Mirrors encrypt: the same key source is needed, and null is returned on IOException
            // or when decryption fails.
            byte[] data = CipherUtils.decrypt(StreamUtils.read(input), getCryptKey().getBytes(), CipherUtils.CryptAlgorithm.AES_128);
            return data != null ? new ByteArrayInputStream(data) : null;
        } catch (IOException e) {
            LogManager.e(e);
        }
        return null;
    }

    /**
     * The key is looked up on every call, so a change to the environment variable applies to the
     * next encrypt or decrypt.
     */
    private static String getCryptKey() {
        String key = EnvironmentManager.getSharedInstance().getVariable(ENVIRONMENT_CRYPT_KEY);
        if (key == null) {
            return ENVIRONMENT_CRYPT_VALUE;
        }
        return key;
    }

    public String getFileName(HttpCache httpCache) {
        if (httpCache == null || httpCache.getUrl() == null) {
            return null;
        }
        String url = httpCache.getUrl();
        // Secure entries get a distinct file name from plain ones for the same url
        if (httpCache.getInfo() != null && httpCache.getInfo().isSecure()) {
            url = String.format(Locale.US, "$%s$", url);
        }
        return CipherUtils.md5(url);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void find(HttpCacheCriteria foundRequest, ITaskResultListener<HttpCache> aResultListener) {
        // Asks the repository for the record, then attaches its file body; a record with no file
        // or an undecryptable body is reported as a null result rather than an error, and a
        // repository exception passes through unchanged.
        this.repository.find(foundRequest, new ITaskResultListener<HttpCache>() {
            @Override
            public void onResult(TaskResponse<HttpCache> response) {
                if (response.getException() == null) {
                    HttpCache httpCache = response.getResult();
                    if (httpCache == null || !loadResponse(httpCache)) {
                        response = new TaskResponse<>((HttpCache) null);
                    } else {
                        response = new TaskResponse<>(httpCache);
                    }
                }
                if (aResultListener != null) {
                    aResultListener.onResult(response);
                }
            }
        });
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void search(HttpCacheCriteria searchRequest, final ITaskResultListener<List<HttpCache>> resultListener) {
        // Entries whose body cannot be loaded are left out of the list, and a null list from the
        // repository becomes an empty one.
        this.repository.search(searchRequest, new ITaskResultListener<List<HttpCache>>() {
            @Override
            public void onResult(TaskResponse<List<HttpCache>> response) {
                if (response.getException() == null) {
                    response = new TaskResponse<>(loadResponses(response.getResult()));
                }
                resultListener.onResult(response);
            }
        });
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void count(ITaskResultListener<Integer> aResultListener) {
        // Counts repository records directly without checking their files, so the count can exceed
        // the number of entries getAll returns.
        this.repository.count(aResultListener);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void getAll(final ITaskResultListener<List<HttpCache>> resultListener) {
        this.repository.getAll(new ITaskResultListener<List<HttpCache>>() {
            @Override
            public void onResult(TaskResponse<List<HttpCache>> response) {
                if (response.getException() == null) {
                    response = new TaskResponse<>(loadResponses(response.getResult()));
                }
                if (resultListener != null) {
                    resultListener.onResult(response);
                }
            }
        });
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void add(HttpCache anObject) {
        // The body is written to its file before the record is stored, and the record goes to the
        // repository with its response set to null, so the repository never holds a body.
        if (anObject == null || anObject.getUrl() == null) {
            return;
        }
        InputStream response = anObject.getResponse();
        byte[] body = null;
        try {
            File file = new File(this.cacheDirectory, getFileName(anObject));
            // An older file for the same name is deleted first, so a re-added url replaces the
            // previous body; if createNewFile still returns false, neither the file nor the
            // repository is updated.
            if (file.exists()) {
                file.delete();
            }
            if (file.createNewFile()) {
                // The body is read fully into memory so it can be written and later handed back;
                // this consumes the caller's stream.
                body = StreamUtils.read(response);
                InputStream out = new ByteArrayInputStream(body);
                if (anObject.getInfo() != null && anObject.getInfo().isSecure()) {
                    out = HttpCacheFileManager.encrypt(out);
                }
                FileOutputStream fos = new FileOutputStream(file);
                try {
                    StreamUtils.write(out, fos);
                } finally {
                    fos.close();
                }
                // Cleared so that only the record, not the body, reaches the repository.
                anObject.setResponse(null);
                this.repository.add(anObject);
            }
        } catch (IOException e) {
            LogManager.e(e);
        }
        // Gives the caller's object a readable response again: a fresh stream over the plain body
        // once it was read, otherwise the original stream, which is still unread because the
        // failure came before reading.
        anObject.setResponse(body != null ? new ByteArrayInputStream(body) : response);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void add(Iterable<HttpCache> aList) {
        if (aList == null) {
            return;
        }
        // Each element goes through the single-entry add, so null elements and entries without a
        // url are skipped one by one.
        for (HttpCache cache : aList) {
            add(cache);
        }
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void remove(HttpCache anObject) {
        if (anObject == null || anObject.getUrl() == null) {
            return;
        }
        // Uses the same name derivation as add, so the entry's secure flag must match the one it
        // was added with, or the other file is targeted.
        File file = new File(this.cacheDirectory, getFileName(anObject));
        if (file.exists()) {
            // The repository entry is removed when the file existed and was deleted; an entry
            // whose file is already gone is removed from the repository as well.
            if (file.delete()) {
                this.repository.remove(anObject);
            }
        } else {
            this.repository.remove(anObject);
        }
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void remove(Iterable<HttpCache> aList) {
        if(aList == null) {
            return;
        }
        // Each element goes through the single-entry remove, so null elements and entries without
        // a url are skipped one by one.
        for (HttpCache cache : aList) {
            remove(cache);
        }
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void removeAll() {
        // listFiles returns null when the directory is missing or cannot be read; the file step is
        // then skipped, but the repository is still cleared.
        File files[] = this.cacheDirectory.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
        this.repository.removeAll();
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void removeOutOfDate() {
        // Fetches expired records without loading their bodies, since they are only removed; each
        // goes through remove so its file is deleted as well. A repository exception leaves
        // everything in place.
        this.getOutOfDate(new ITaskResultListener<List<HttpCache>>() {
            @Override
            public void onResult(TaskResponse<List<HttpCache>> response) {
                if (response.getException() == null) {
                    List<HttpCache> cacheList = response.getResult();
                    if (cacheList != null) {
                        for (HttpCache cache : cacheList) {
                            remove(cache);
                        }
                    }
                }
            }
        }, false);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void getOutOfDate(final ITaskResultListener<List<HttpCache>> resultListener) {
        // This public form loads bodies, so expired records without a readable file are dropped
        // from the result, and records whose file is missing are removed.
        this.getOutOfDate(resultListener, true);
    }

    /**
     * {@inheritDoc}.
     */
    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {
        // Pruning runs each time the app becomes active; every other event is ignored.
        if ( anApplicationEvent == ApplicationEvent.DID_BECOME_ACTIVE ) {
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

    /**
     * Keeps, in their original order, only the entries whose body loaded; a null input yields an
     * empty list.
     */
    private List<HttpCache> loadResponses(Iterable<HttpCache> caches) {
        List<HttpCache> results = new ArrayList<>();
        if (caches != null) {
            for (HttpCache httpCache : caches) {
                if (loadResponse(httpCache)) {
                    results.add(httpCache);
                }
            }
        }
        return results;
    }

    /**
     * Opens the entry's file as its response stream, decrypting it for secure entries, and returns
     * whether the entry now has a usable body.
     */
    private boolean loadResponse(HttpCache cache) {
        if (cache == null){
            return false;
        } else {
            String url = cache.getUrl();
            if (url == null) {
                return false;
            } else {
                File file = new File(this.cacheDirectory, getFileName(cache));
                if (!file.exists()) {
                    // A record whose file is gone is removed from the repository here, so every
                    // query that loads bodies also prunes dangling records; the method then
                    // returns false.
                    this.remove(cache);
                } else {
                    try {
                        // For secure entries, decrypt reads this file stream fully and replaces it
                        // with an in-memory stream.
                        InputStream in = new DGFileInputStream(file);
                        cache.setResponse(in);
                        if (cache.getInfo() != null && cache.getInfo().isSecure()) {
                            cache.setResponse(HttpCacheFileManager.decrypt(cache.getResponse()));
                            if (cache.getResponse() == null) {
                                // A failed decryption returns false while keeping both the record
                                // and its file.
                                return false;
                            }
                        }
                        return true;
                    } catch (FileNotFoundException e) {
                        // Reached when the file disappears between the exists check and the open;
                        // the method returns false without removing the record.
                        LogManager.e(e);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Shared by both getOutOfDate callers: with loadResponse false, the repository list passes
     * through unchanged; with true, it is filtered and filled as in getAll.
     */
    private void getOutOfDate(final ITaskResultListener<List<HttpCache>> resultListener, final boolean loadResponse) {
        this.repository.getOutOfDate(new ITaskResultListener<List<HttpCache>>() {
            @Override
            public void onResult(TaskResponse<List<HttpCache>> response) {
                if (response.getException() == null && loadResponse) {
                    response = new TaskResponse<>(loadResponses(response.getResult()));
                }
                if (resultListener != null) {
                    resultListener.onResult(response);
                }
            }
        });
    }
}
