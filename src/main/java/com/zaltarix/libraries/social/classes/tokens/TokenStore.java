package com.zaltarix.libraries.social.classes.tokens;

import com.zaltarix.libraries.foundation.classes.factories.MappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseMappingModelFactory;
import com.zaltarix.libraries.foundation.classes.keypairs.KeyPair;
import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.classes.parsers.JsonParser;
import com.zaltarix.libraries.foundation.classes.repositories.sharedPreferences.SharedPreferenceRepository;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.classes.transformers.dataformats.JsonTransformer;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.social.interfaces.tokens.ITokenStore;

import java.io.ByteArrayInputStream;
import java.util.Map;

/**
 * Keeps tokens in the shared preferences, one JSON string per name. A token is turned into a map
 * by the reverse mapping factory, and back into the token class by the mapping factory.
 * <p>
 * Reading a name that holds nothing answers a response carrying an exception, never a null token.
 */
public class TokenStore implements ITokenStore, ISingleton {

    private SharedPreferenceRepository mRepository;

    /**
     * Created by SingletonManager; callers share one store.
     */
    public TokenStore() {
        this.mRepository = SharedPreferenceRepository.getDefaultSharedPreferences();
    }

    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {

    }

    /**
     * Maps the stored keys onto the setters of cls.
     */
    @Override
    public <T> void getToken(ITaskResultListener<T> aListener, Class<T> aClass, String aName) {
        this.getToken(aListener, aClass, aName, new ModelProxy(aClass));
    }

    @Override
    public <T> void getToken(final ITaskResultListener<T> aListener, final Class<T> aClass, String aName, final ModelProxy aProxy) {
        this.mRepository.find(aName, new ITaskResultListener<KeyPair>() {
            @Override
            @SuppressWarnings("unchecked")
            public void onResult(TaskResponse<KeyPair> aResponse) {
                TaskResponse<T> tokenResponse;
                // A missing name comes back from the repository as an exception, and is passed on
                // as one.
                if (aResponse.getException() != null) {
                    tokenResponse = new TaskResponse<T>(aResponse.getException());
                } else {
                    try {
                        String json = (String) aResponse.getResult().getValue();
                        Map<String, Object> values = (Map<String, Object>) new JsonParser().parse(new ByteArrayInputStream(json.getBytes("UTF-8")));
                        tokenResponse = new TaskResponse<T>(aClass.cast(new MappingModelFactory(aProxy).newModel(values)));
                    } catch (Exception e) {
                        // A value that does not read back as a token counts as nothing stored.
                        tokenResponse = new TaskResponse<T>(e);
                    }
                }
                if (aListener != null) {
                    aListener.onResult(tokenResponse);
                }
            }
        });
    }

    /**
     * Stores the values read from the getters of the token, under their snake_case keys.
     */
    @Override
    public <T> void storeToken(T aToken, Class<T> aClass, String aName) {
        this.storeToken(aToken, aClass, aName, new ReverseModelProxy());
    }

    /**
     * A token stored under a name replaces the one stored before.
     */
    @Override
    public <T> void storeToken(T aToken, Class<T> aClass, String aName, ReverseModelProxy aProxy) {
        Map<String, Object> values = new ReverseMappingModelFactory(aProxy).newMap(aToken);
        this.mRepository.add(new KeyPair(aName, new JsonTransformer().transform(values)));
    }

    @Override
    public void removeToken(String aName) {
        this.mRepository.remove(new KeyPair(aName, null));
    }
}
