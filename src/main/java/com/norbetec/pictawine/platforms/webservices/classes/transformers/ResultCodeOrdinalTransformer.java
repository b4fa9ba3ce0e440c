/*
 * Coerces a value to an Integer. A String is parsed as a decimal integer, any other non-null
 * object is delegated to CastUtils.ensure with Integer.class, and null or an unparseable String
 * returns null.
 */
package com.norbetec.pictawine.platforms.webservices.classes.transformers;

import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.classes.utils.CastUtils;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

public class ResultCodeOrdinalTransformer implements IObjectTransformer, ISingleton {

    public static synchronized ResultCodeOrdinalTransformer getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(ResultCodeOrdinalTransformer.class);
    }

    @Override
    public Object transform(Object anObject) {
        // "200" becomes 200; a non-numeric String is caught here and skips the else branch, so the
        // method returns null.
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
