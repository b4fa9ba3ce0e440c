/*
 * Stores key/value pairs in an Android SharedPreferences file whose name is the service string,
 * opened in private mode through the shared application context on every call. Nothing is cached
 * in the object, so instances with the same service read and write the same data. Equality and
 * hashing therefore depend on the service alone. Lookups, either find by exact key or search by
 * substring of the key, report a miss as a NullPointerException inside the response. getAll and
 * count instead report an empty store as an empty list or zero. Writes go through an editor and
 * are committed synchronously.
 */
package com.zaltarix.libraries.foundation.classes.repositories.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.zaltarix.libraries.foundation.classes.applications.SharedApplicationContext;
import com.zaltarix.libraries.foundation.classes.keypairs.KeyPair;
import com.zaltarix.libraries.foundation.classes.repositories.AbstractRepository;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Repository storing key/value pairs in the shared preferences named by the service.
 */
public class SharedPreferenceRepository extends AbstractRepository<String, String, KeyPair> {

    /**
     * This instance is created lazily with the package-name service. Its creation is guarded by
     * the class lock in getDefaultSharedPreferences.
     */
    private static SharedPreferenceRepository defaultInstance;
    private String service;

    public synchronized static SharedPreferenceRepository getDefaultSharedPreferences() {
        if (SharedPreferenceRepository.defaultInstance == null) {
            SharedPreferenceRepository.defaultInstance = new SharedPreferenceRepository();
        }
        return SharedPreferenceRepository.defaultInstance;
    }

    /**
     * Uses the application package name as service.
     */
    public SharedPreferenceRepository() {
        // The package name is read from the shared application context at construction time, so
        // that context must be available at that point.
        this(SharedApplicationContext.getSharedApplicationContext().getPackageName());
    }

    public SharedPreferenceRepository(String aService) {
        this.service = aService;
    }

    public String getService() {
        return this.service;
    }

    @Override
    public void find(String aReq, ITaskResultListener<KeyPair> aResultListener) {
        SharedPreferences aSharedPreferences = SharedApplicationContext.getSharedApplicationContext()
            .getSharedPreferences(this.getService(), Context.MODE_PRIVATE);
        Object aObject = null;
        // A missing key yields the NullPointerException response. A found value is wrapped
        // together with its key, whatever type it was stored as.
        if ((aObject = aSharedPreferences.getAll().get(aReq)) != null) {
            KeyPair aKeyPair = new KeyPair(aReq, aObject);
            aResultListener.onResult(new TaskResponse<>(aKeyPair));
        } else {
            aResultListener.onResult(new TaskResponse<>(new NullPointerException()));
        }
    }

    /**
     * Returns the pairs whose key contains the request.
     */
    @Override
    public void search(String aReq, ITaskResultListener<List<KeyPair>> aResultListener) {
        SharedPreferences aSharedPreferences = SharedApplicationContext.getSharedApplicationContext()
            .getSharedPreferences(this.getService(), Context.MODE_PRIVATE);
        Map<String, ?> aKeys = aSharedPreferences.getAll();
        List<KeyPair> aKeypairList  = null;
        for(String aK : aKeys.keySet()) {
            // Matches the request anywhere in the key, so "user" matches both "user_id" and
            // "last_user". An empty request matches every key.
            if(aK.indexOf(aReq) >= 0) {
                // The list is created only on the first match, so when nothing matches it stays
                // null and the error response is sent instead of an empty list.
                if (aKeypairList == null) {
                    aKeypairList = new ArrayList<>();
                }
                aKeypairList.add(new KeyPair(aK, aKeys.get(aK)));
            }
        }
        if (aKeypairList != null) {
            aResultListener.onResult(new TaskResponse<>(aKeypairList));
        } else {
            aResultListener.onResult(new TaskResponse<>(new NullPointerException()));
        }
    }

    @Override
    public void count(ITaskResultListener<Integer> aResultListener) {
        SharedPreferences aSharedPreferences = SharedApplicationContext.getSharedApplicationContext()
            .getSharedPreferences(this.getService(), Context.MODE_PRIVATE);
        // Counts every entry in the file, whatever its value type.
        aResultListener.onResult(new TaskResponse<>(aSharedPreferences.getAll().size()));
    }

    @Override
    public void getAll(ITaskResultListener<List<KeyPair>> aResultListener) {
        SharedPreferences aSharedPreferences = SharedApplicationContext.getSharedApplicationContext()
            .getSharedPreferences(this.getService(), Context.MODE_PRIVATE);
        Map<String, ?> aKeys = aSharedPreferences.getAll();
        // Unlike search, an empty store yields an empty list here, not an error.
        List<KeyPair> aKeypairList  = new ArrayList<>();
        for(String aK: aKeys.keySet()) {
            aKeypairList.add(new KeyPair(aK, aKeys.get(aK)));
        }
        aResultListener.onResult(new TaskResponse<>(aKeypairList));
    }

    /**
     * Stores the pair; values of unsupported types are ignored.
     */
    @Override
    public void add(KeyPair aKeypair) {
        SharedPreferences aSharedPreferences = SharedApplicationContext.getSharedApplicationContext()
            .getSharedPreferences(this.getService(), Context.MODE_PRIVATE);
        SharedPreferences.Editor aEditor = aSharedPreferences.edit();
        // Only the five types below are written, and an existing entry with the same key is
        // overwritten. Any other value, including a Double or null, returns before commit, so
        // nothing changes.
        Object aObject = aKeypair.getValue();
        if (aObject instanceof String) {
            aEditor.putString(aKeypair.getKey(), (String) aObject);
        } else if (aObject instanceof Integer) {
            aEditor.putInt(aKeypair.getKey(), (Integer) aObject);
        } else if (aObject instanceof Float) {
            aEditor.putFloat(aKeypair.getKey(), (Float) aObject);
        } else if (aObject instanceof Boolean) {
            aEditor.putBoolean(aKeypair.getKey(), (Boolean) aObject);
        } else if (aObject instanceof Long) {
            aEditor.putLong(aKeypair.getKey(), (Long) aObject);
        } else {
            return;
        }
        // commit writes the change synchronously on the calling thread.
        aEditor.commit();
    }

    @Override
    public void remove(KeyPair aObject) {
        SharedPreferences aSharedPreferences = SharedApplicationContext.getSharedApplicationContext()
            .getSharedPreferences(this.getService(), Context.MODE_PRIVATE);
        SharedPreferences.Editor aEditor = aSharedPreferences.edit();
        // Only the key is used and the pair's value is ignored. Removing a key that is absent
        // leaves the file unchanged.
        aEditor.remove(aObject.getKey());
        aEditor.commit();
    }

    @Override
    public int hashCode() {
        final int aPrime = 31;
        int aResult = super.hashCode();
        // Apart from the parent's hash, only service is mixed in, so two repositories on the same
        // file hash alike.
        aResult = aPrime * aResult + ((this.service == null) ? 0 : this.service.hashCode());
        return aResult;
    }

    @Override
    public boolean equals(Object obj) {
        boolean aResult = this == obj;
		if (!aResult) {
			if (!super.equals(obj) || this.getClass() != obj.getClass()) {
				aResult = false;
			} else {
				final SharedPreferenceRepository other = (SharedPreferenceRepository) obj;
				if (this.service == null) {
					if (other.service != null) {
						return false;
					}
				} else if (!this.service.equals(other.service)) {
					return false;
				}
                aResult = true;
			}
		}
		return aResult;
    }

    @Override
    public String toString() {
        return String.format(
            "SharedPreferenceRepository [service=%s, #parent=%s]",
            this.service, super.toString()
        );
    }
}
