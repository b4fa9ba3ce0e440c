package com.zaltarix.libraries.foundation.classes.transformers.numbers;

import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.classes.utils.CastUtils;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

import java.util.ArrayList;
import java.util.List;

/**
 * IntegerTransformer .
 *  - Transform a number, a numeric string or a list of them to Integer.
 *
 */
public class IntegerTransformer implements IObjectTransformer, ISingleton {

    /**
     * Get the shared instance.
     *
     * @return the shared instance
     */
    public static synchronized IntegerTransformer getSharedInstance() {
        return SingletonManager.getSharedInstance()
                .<IntegerTransformer>getSingleton(IntegerTransformer.class);
    }

    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {

    }

    /**
     * Numbers and strings go through CastUtils.ensure, so 4.6 gives 4. Lists are converted element
     * by element. A value that cannot be converted, and null, give null.
     */
    @Override
    public Object transform(Object value) {
        if (value instanceof List) {
            List<Object> values = new ArrayList<>();
            for (Object o : (List<?>) value) {
                Object transform = this.transform(o);
                // Elements that cannot be converted are dropped, so the result list can be shorter
                // than the input.
                if (transform != null) {
                    values.add(transform);
                }
            }
            return values;
        } else if (value instanceof Number || value instanceof String) {
            try {
                return CastUtils.ensure(value, Integer.class);
            } catch (RuntimeException e) {
                // not a number
            }
        }
        return null;
    }
}
