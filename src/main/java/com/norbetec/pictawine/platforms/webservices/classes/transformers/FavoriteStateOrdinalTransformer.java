/*
 * Converts between FavoriteState constants and their ordinal positions in both directions. A
 * constant becomes its Integer ordinal, while a numeric String or an Integer becomes the constant
 * at that position. Lists are rewritten in place, element by element, and any other input yields
 * null.
 */
package com.norbetec.pictawine.platforms.webservices.classes.transformers;

import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.domains.classes.favorites.FavoriteState;

import java.util.List;

public class FavoriteStateOrdinalTransformer implements IObjectTransformer, ISingleton {

    public static synchronized FavoriteStateOrdinalTransformer getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(FavoriteStateOrdinalTransformer.class);
    }

    /**
     * Copy of FavoriteState.values(), filled on first use so lookups do not allocate a new array
     * on every call.
     */
    private FavoriteState[] values;

    @Override
    public Object transform(Object anObject) {
        if (anObject instanceof FavoriteState) {
            return ((FavoriteState) anObject).ordinal();
        }
        if (anObject instanceof String) {
            try {
                int ordinal = Integer.parseInt((String) anObject);
                // This fill is not synchronized, so concurrent first callers may each assign their
                // own array with the same contents.
                if (values == null) {
                    values = FavoriteState.values();
                }
                // "2" selects the third constant; a negative or too-large number throws
                // ArrayIndexOutOfBoundsException instead of returning null.
                return values[ordinal];
            } catch (NumberFormatException ignored) {
            }
        }
        if (anObject instanceof Integer) {
            int ordinal = (int) anObject;
            if (values == null) {
                values = FavoriteState.values();
            }
            return values[ordinal];
        }
        if (anObject instanceof List) {
            List list = (List) anObject;
            for (int i = 0; i < list.size(); i++) {
                // Recursion converts each element, so the list must support set; an unmodifiable
                // list throws.
                list.set(i, transform(list.get(i)));
            }
            return list;
        }
        // Reached by null, by a String that does not parse and by any unrelated type.
        return null;
    }

    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {

    }
}
