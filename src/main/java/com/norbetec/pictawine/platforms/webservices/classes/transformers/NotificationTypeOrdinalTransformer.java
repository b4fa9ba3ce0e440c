/*
 * Reduces a value to an Integer. A String is parsed as a decimal integer, and any other non-null
 * object is handed to CastUtils.ensure with Integer.class. Null input, and a String that fails to
 * parse, both produce null.
 */
package com.norbetec.pictawine.platforms.webservices.classes.transformers;

import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.classes.utils.CastUtils;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

public class NotificationTypeOrdinalTransformer implements IObjectTransformer, ISingleton {

    public static synchronized NotificationTypeOrdinalTransformer getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(NotificationTypeOrdinalTransformer.class);
    }

    @Override
    public Object transform(Object anObject) {
        // "3" becomes 3; "3a" fails parsing and, since the else branch is skipped, falls through
        // to return null.
        if (anObject instanceof String) {
            try {
                return Integer.parseInt((String) anObject);
            } catch (NumberFormatException ignored) {
            }
        } else if (anObject != null) {
            return CastUtils.ensure(anObject, Integer.class);
        }
        return null;
    }

    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {

    }
}
