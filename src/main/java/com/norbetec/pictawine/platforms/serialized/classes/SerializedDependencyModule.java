/*
 * Dependency module that binds IUserManager to the file-backed UserSerializableManager. The
 * binding is supplied through a provider, so resolving IUserManager goes through the shared
 * singleton rather than a fresh instance per request.
 */
package com.norbetec.pictawine.platforms.serialized.classes;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyModule;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.interfaces.dependencies.IDependencyProvider;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;
import com.norbetec.pictawine.platforms.serialized.classes.users.UserSerializableManager;
import com.norbetec.pictawine.platforms.serialized.interfaces.SerializedConst;

import java.util.Map;

public class SerializedDependencyModule extends DependencyModule {

    @Override
    public String getName() {
        return SerializedConst.DEPENDENCY_MODULE_NAME;
    }

    @Override
    public void setUp() {
        try {
            // The provider ignores its options map and returns the instance that SingletonManager
            // holds for UserSerializableManager.
            this.register(new IDependencyProvider() {
                @Override
                public Object provide(Map<String, Object> options) {
                    return UserSerializableManager.getSharedInstance();
                }
            }, IUserManager.class);
        }catch (Exception e) {
            // A registration failure is logged and swallowed, so setUp returns normally without an
            // IUserManager binding.
            LogManager.e(e);
        }
    }
}
