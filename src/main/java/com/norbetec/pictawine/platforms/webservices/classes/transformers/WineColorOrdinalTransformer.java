/*
 * Translates between WineColor constants and their ordinal positions both ways. A constant becomes
 * its Integer ordinal, and a numeric String or an Integer becomes the constant at that index. A
 * List is converted in place element by element, and anything else returns null.
 */
package com.norbetec.pictawine.platforms.webservices.classes.transformers;

import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.domains.classes.wines.WineColor;

import java.util.List;

public class WineColorOrdinalTransformer implements IObjectTransformer, ISingleton {

    public static synchronized WineColorOrdinalTransformer getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(WineColorOrdinalTransformer.class);
    }

    /**
     * WineColor.values() kept after first use, so each lookup does not copy the constants array.
     */
    private WineColor[] values;

    @Override
    public Object transform(Object anObject) {
        if (anObject instanceof WineColor) {
            return ((WineColor) anObject).ordinal();
        }
        if (anObject instanceof String) {
            try {
                int ordinal = Integer.parseInt((String) anObject);
                // Unsynchronized lazy fill; racing first calls may each assign an array with the
                // same contents.
                if (values == null) {
                    values = WineColor.values();
                }
                // "1" yields the second constant; a negative or too-large index throws
                // ArrayIndexOutOfBoundsException instead of returning null.
                return values[ordinal];
            } catch (NumberFormatException ignored) {
            }
        }
        if (anObject instanceof Integer) {
            int ordinal = (int) anObject;
            if (values == null) {
                values = WineColor.values();
            }
            return values[ordinal];
        }
        if (anObject instanceof List) {
            List list = (List) anObject;
            for (int i = 0; i < list.size(); i++) {
                // Recursion converts each element in place, so the list must allow set.
                list.set(i, transform(list.get(i)));
            }
            return list;
        }
        // Reached by null, non-numeric Strings and unrelated types.
        return null;
    }

    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {

    }
}
