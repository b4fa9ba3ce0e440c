/*
 * Turns an incoming value into an Integer. A String is parsed as a decimal integer, and any other
 * non-null object goes to CastUtils.ensure with Integer.class. Null, or a String that cannot be
 * parsed, yields null.
 */
package com.norbetec.pictawine.platforms.webservices.classes.transformers;

import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.classes.utils.CastUtils;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

public class NotificationSettingsTypeOrdinalTransformer implements IObjectTransformer, ISingleton {

    public static synchronized NotificationSettingsTypeOrdinalTransformer getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(NotificationSettingsTypeOrdinalTransformer.class);
    }

    @Override
    public Object transform(Object anObject) {
        // "12" becomes 12; "abc" throws NumberFormatException, which is swallowed, and the else
        // branch is not taken, so null is returned.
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
