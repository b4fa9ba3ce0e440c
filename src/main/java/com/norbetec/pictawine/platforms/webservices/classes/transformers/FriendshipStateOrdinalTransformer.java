/*
 * Normalises a value to an Integer. A String is parsed as a decimal integer, and any other
 * non-null object is passed to CastUtils.ensure with Integer.class. Null yields null, and so does
 * a String that fails to parse.
 */
package com.norbetec.pictawine.platforms.webservices.classes.transformers;

import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.classes.utils.CastUtils;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

public class FriendshipStateOrdinalTransformer implements IObjectTransformer, ISingleton {

    public static synchronized FriendshipStateOrdinalTransformer getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(FriendshipStateOrdinalTransformer.class);
    }

    @Override
    public Object transform(Object anObject) {
        // "4" becomes 4; "x" or "1.5" fails parsing and skips the else branch, so it falls through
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
