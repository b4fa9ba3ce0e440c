package com.zaltarix.libraries.network.classes.requests;

import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;

import java.util.HashMap;
import java.util.Map;

/**
 * The {@link com.zaltarix.libraries.network.classes.requests.HttpRequestMimeTypeManager} class is a singleton that bind mime type to a {@link com.zaltarix.libraries.network.classes.requests.HttpRequest} specific class.
 * <p>
 * By default these classes are configured:
 * <ul>
 *      <li>For "application/x-www-form-urlencoded" mime type: {@link com.zaltarix.libraries.network.classes.requests.HttpURLEncodedRequest}</li>
 *      <li>For "application/json" mime type: {@link com.zaltarix.libraries.network.classes.requests.HttpJsonRequest}</li>
 *      <li>For "multipart/form-data" mime type: {@link com.zaltarix.libraries.network.classes.requests.HttpMultiPartRequest}</li>
 *      <li>By default, the class is: {@link com.zaltarix.libraries.network.classes.requests.HttpRequest}</li>
 * </ul>
 *
 */
public class HttpRequestMimeTypeManager implements ISingleton {

    /**
     * Created on the first registration or lookup; keys are exact mime-type strings.
     */
    private Map<String, Class<?>> requestRegistry;

    public static HttpRequestMimeTypeManager getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(HttpRequestMimeTypeManager.class);
    }

    /**
     * Associate a {@link String} mime type to a specific {@link com.zaltarix.libraries.network.classes.requests.HttpRequest} class.
     * <p>
     * If this mime type already exists, it will be replaced.
     * 
     * @param aClass the {@link Class<?>} to use with this mime type.
     * @param aMimeType the mime type as {@link String} object.
     */
    public void registerRequest(Class<?> aClass, String aMimeType) {
        if ( requestRegistry == null ) {
            requestRegistry = new HashMap<>();
        }
        requestRegistry.put(aMimeType, aClass);
    }

    /**
     * Remove the association between this mime type and a specific {@link Class<?>}.
     * 
     * @param aMimeType mime type as {@link String} object.
     */
    public void removeRequest(String aMimeType) {
        if (requestRegistry != null) {
            requestRegistry.remove(aMimeType);
        }
    }

    /**
     * Gets the {@link HttpRequest} {@link Class<?>} associated to a given mime type.
     * <p>
     * By default, three mime types are associated: "application/x-www-form-urlencoded" with {@link HttpURLEncodedRequest}, "application/json" with {@link HttpJsonRequest} and "multipart/form-data" with {@link com.zaltarix.libraries.network.classes.requests.HttpMultiPartRequest}.
     * If the mime type was not found, the default request associated at this mime type will be {@link HttpRequest}
     * 
     * @param aMimeType the mime type as {@link String} object.
     * 
     * @return the associated {@link Class<?>}
     */
    public Class<?> getRequest(String aMimeType) {
        Class<?> requestClass = null;
        if ( requestRegistry != null ) {
            // A registered class wins over the built-in defaults below; HashMap accepts a null
            // key, so a null type simply misses.
            requestClass = requestRegistry.get(aMimeType);
        }

        if ( requestClass == null ) {
            // Only exact, case-sensitive matches count, so "application/json; charset=utf-8" falls
            // through to HttpRequest.
            if ( "application/x-www-form-urlencoded".equals(aMimeType) ) {
                requestClass = HttpURLEncodedRequest.class;
            } else if ( "application/json".equals(aMimeType) ) {
                requestClass = HttpJsonRequest.class;
            } else if ( "multipart/form-data".equals(aMimeType) ) {
                requestClass = HttpMultiPartRequest.class;
            }
        }

        if ( requestClass != null ) {
            // Built-in matches are cached in the registry, so removing a built-in type only lasts
            // until its next lookup.
            registerRequest(requestClass, aMimeType);
        } else {
            // The fallback is not registered, so unknown types resolve to HttpRequest on every
            // call.
            requestClass = HttpRequest.class;
        }

        return requestClass;
    }

    /**
     * Application events are ignored.
     */
    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {
    }
}
