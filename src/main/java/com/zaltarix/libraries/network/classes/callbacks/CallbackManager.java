/*
 * Builds callback URLs by extending a base URL's path with a root segment and an optional context
 * segment. The root defaults to the application's package name, which is read once from the shared
 * application context when the object is constructed. The setter can replace that root later.
 * Callers get the shared instance through the singleton manager.
 */
package com.zaltarix.libraries.network.classes.callbacks;

import com.zaltarix.libraries.foundation.classes.applications.SharedApplicationContext;
import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.network.classes.builders.URLBuilder;

import java.net.URL;

public class CallbackManager implements ISingleton {

    private String rootCallbackPath;

    public CallbackManager() {
        this.rootCallbackPath = SharedApplicationContext.getSharedApplicationContext().getPackageName();
    }

    public static CallbackManager getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(CallbackManager.class);
    }

    /**
     * Works the same as the two-argument form with a null context, so only the root segment is
     * appended.
     */
    public URL getCallBackURL(URL baseURL) {
        return getCallBackURL(baseURL, null);
    }

    /**
     * For example, base path "/cb", root "pkg" and context "x" give "/cb/pkg/x", and a null
     * context gives "/cb/pkg".
     */
    public URL getCallBackURL(URL baseURL, String context) {
        URLBuilder builder = new URLBuilder(baseURL);
        builder.setPath(builder.getPath() + "/" + this.rootCallbackPath + (context != null ? "/" + context : ""));
        return builder.buildURL();
    }

    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) { }

    public String getRootCallbackPath() {
        return this.rootCallbackPath;
    }

    public void setRootCallbackPath(String rootCallbackPath) {
        this.rootCallbackPath = rootCallbackPath;
    }
}
