/*
 * Translates between a URL query string and a flat list of HttpParameter by combining StringUtils
 * with the shared ListParameterTransformer. A string is parsed into a map and then flattened into
 * parameters, while a list of parameters is collapsed into a map and rendered as a query string.
 * Any other input returns null.
 */
package com.zaltarix.libraries.network.classes.transformers.parameters;

import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.zaltarix.libraries.network.classes.utils.StringUtils;

import java.util.List;
import java.util.Map;

/**
 * QueryParameterTransformer.
 *
 */
public class QueryParameterTransformer implements IObjectTransformer, ISingleton {

    /**
     * Get the shared instance.
     *
     * @return the shared instance
     */
    public static QueryParameterTransformer getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(QueryParameterTransformer.class);
    }

    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {

    }

    @Override
    public Object transform(Object value) {
        if (value instanceof String) {
            return ListParameterTransformer.getSharedInstance().transform(StringUtils.hashTableFromQueryString((String) value));
        } else if (value instanceof List) {
            // For list input, ListParameterTransformer returns a Map, so this cast holds.
            return StringUtils.queryStringFromHashTable((Map) ListParameterTransformer.getSharedInstance().transform(value));
        }
        return null;
    }


}
