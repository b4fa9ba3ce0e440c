/*
 * Converts between epoch-millisecond numbers and Date objects in both directions, with a shared
 * instance obtained from SingletonManager. A Long or Double becomes a Date, and a Date becomes its
 * getTime() value as a Long. A List is mapped element by element with null results left out, and
 * any other type gives null. It keeps no state, so application events are ignored.
 */
package com.zaltarix.libraries.foundation.classes.transformers.dates;

import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class TimestampTransformer implements IObjectTransformer, ISingleton {

    /**
     * This method returns the shared instance of the TimestampTransformer
     *
     * @return The shared instance
     */
    public static TimestampTransformer getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(TimestampTransformer.class);
    }

    @Override
    public Object transform(Object input) {
        if (input instanceof Double) {
            // longValue() truncates toward zero, so 1500.9 becomes the Date 1500 ms after the
            // epoch.
            return new Date(((Double) input).longValue());
        } else if (input instanceof Long) {
            return new Date((Long) input);
        } else if (input instanceof Date) {
            return (((Date) input).getTime());
        } else if (input instanceof List) {
            List<Object> result = new ArrayList<Object>();
            List<?> list = (List<?>) input;
            for (Object listItem : list) {
                Object transformedValue = this.transform(listItem);
                if (transformedValue != null) {
                    result.add(transformedValue);
                }
            }
            return result;
        }

        return null;
    }

    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {

    }
}
