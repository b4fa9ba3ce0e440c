/*
 * Turns a non-empty string into a java.net.URL and a URL back into its string form. A list is
 * converted element by element through the same method, so nested lists come back as nested lists.
 * Any other input, including an empty string or text that cannot be parsed even with a scheme
 * added, yields null.
 */
package com.zaltarix.libraries.network.classes.transformers;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * URLTransformer .
 *  - Transform a string or a list of string to URL.
 *
 */
public class URLTransformer implements IObjectTransformer, ISingleton {

    /**
     * Get the shared instance.
     *
     * @return the shared instance
     */
    public static synchronized URLTransformer getSharedInstance() {
        return SingletonManager.getSharedInstance()
                .<URLTransformer>getSingleton(URLTransformer.class);
    }

    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {

    }

    @Override
    public Object transform(Object value) {
        if (value instanceof String) {
            String str = (String) value;
            if (str.length() > 0) {
                try {
                    return new URL((String) value);
                } catch (MalformedURLException e) {
                    try {
                        return new URL("http://" + str);
                    } catch (MalformedURLException e1) {
                        LogManager.e(e);
                    }
                }
            }
        } else if (value instanceof URL) {
            return ((URL) value).toString();
        } else if (value instanceof List) {
            List<Object> values = new ArrayList<>();
            for (Object o : (List<?>) value) {
                Object transform = this.transform(o);
                // Elements that convert to null are dropped, so the result can be shorter than the
                // input list.
                if (transform != null) {
                    values.add(transform);
                }
            }
            return values;
        }
        return null;
    }
}
