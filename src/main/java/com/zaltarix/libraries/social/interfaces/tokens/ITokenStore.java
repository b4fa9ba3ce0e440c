/*
 * Declares a store of tokens keyed by name. Reads hand the token to an ITaskResultListener instead
 * of returning it, and the read and write overloads can also take a ModelProxy or a
 * ReverseModelProxy.
 */
package com.zaltarix.libraries.social.interfaces.tokens;

import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;

public interface ITokenStore {

    <T> void getToken(ITaskResultListener<T> listener, Class<T> cls, String name);

    <T> void getToken(ITaskResultListener<T> listener, Class<T> cls, String name, ModelProxy proxy);

    <T> void storeToken(T token, Class<T> cls, String name);

    <T> void storeToken(T token, Class<T> cls, String name, ReverseModelProxy proxy);

    void removeToken(String name);

}
