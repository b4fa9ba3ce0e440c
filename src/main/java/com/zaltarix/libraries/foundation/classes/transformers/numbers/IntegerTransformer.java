package com.zaltarix.libraries.foundation.classes.transformers.numbers;

import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.classes.utils.CastUtils;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

/**
 * IntegerTransformer .
 *  - Transform a number or a numeric string to Integer.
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
     * Numbers and strings go through CastUtils.ensure, so 4.6 gives 4. Any other value, and one
     * that cannot be converted, gives null.
     */
    @Override
    public Object transform(Object value) {
        if (value instanceof Number || value instanceof String) {
            try {
                return CastUtils.ensure(value, Integer.class);
            } catch (RuntimeException e) {
                // not a number
            }
        }
        return null;
    }
}
