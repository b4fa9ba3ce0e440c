/*
 * Maps LikeState constants to their ordinal positions and back. A constant becomes its Integer
 * ordinal, and a numeric String or an Integer becomes the constant at that index. A List is
 * converted in place element by element, and other input returns null.
 */
package com.norbetec.pictawine.platforms.webservices.classes.transformers;

import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.domains.classes.likes.LikeState;

import java.util.List;

public class LikeStateOrdinalTransformer implements IObjectTransformer, ISingleton {

    public static synchronized LikeStateOrdinalTransformer getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(LikeStateOrdinalTransformer.class);
    }

    /**
     * Cached result of LikeState.values(), filled on first use so each lookup avoids the array
     * copy that values() makes.
     */
    private LikeState[] values;

    @Override
    public Object transform(Object anObject) {
        if (anObject instanceof LikeState) {
            return ((LikeState) anObject).ordinal();
        }
        if (anObject instanceof String) {
            try {
                int ordinal = Integer.parseInt((String) anObject);
                // Not synchronized; racing first calls can each store an array with the same
                // contents.
                if (values == null) {
                    values = LikeState.values();
                }
                // "1" returns the second constant, while a negative or too-large index throws
                // ArrayIndexOutOfBoundsException.
                return values[ordinal];
            } catch (NumberFormatException ignored) {
            }
        }
        if (anObject instanceof Integer) {
            int ordinal = (int) anObject;
            if (values == null) {
                values = LikeState.values();
            }
            return values[ordinal];
        }
        if (anObject instanceof List) {
            List list = (List) anObject;
            for (int i = 0; i < list.size(); i++) {
                // Each element goes back through transform, so mixed or nested lists convert too;
                // the list must accept set.
                list.set(i, transform(list.get(i)));
            }
            return list;
        }
        // Null, unparseable Strings and unrelated types end here.
        return null;
    }

    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {

    }
}
