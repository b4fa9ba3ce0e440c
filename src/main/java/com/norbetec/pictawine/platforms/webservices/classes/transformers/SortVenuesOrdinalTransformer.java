/*
 * Converts between SortVenues constants and their ordinal positions in both directions. A constant
 * becomes its Integer ordinal, and a numeric String or an Integer selects the constant at that
 * position. A List is rewritten in place element by element, and other input yields null.
 */
package com.norbetec.pictawine.platforms.webservices.classes.transformers;

import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.domains.classes.venues.SortVenues;

import java.util.List;

public class SortVenuesOrdinalTransformer implements IObjectTransformer, ISingleton {

    public static synchronized SortVenuesOrdinalTransformer getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(SortVenuesOrdinalTransformer.class);
    }

    /**
     * Cache of SortVenues.values(), filled on first use so lookups avoid the copy that values()
     * makes.
     */
    private SortVenues[] values;

    @Override
    public Object transform(Object anObject) {
        if (anObject instanceof SortVenues) {
            return ((SortVenues) anObject).ordinal();
        }
        if (anObject instanceof String) {
            try {
                int ordinal = Integer.parseInt((String) anObject);
                // No locking; concurrent first callers may each assign an array with the same
                // contents.
                if (values == null) {
                    values = SortVenues.values();
                }
                // "2" returns the third constant; a negative or too-large number throws
                // ArrayIndexOutOfBoundsException.
                return values[ordinal];
            } catch (NumberFormatException ignored) {
            }
        }
        if (anObject instanceof Integer) {
            int ordinal = (int) anObject;
            if (values == null) {
                values = SortVenues.values();
            }
            return values[ordinal];
        }
        if (anObject instanceof List) {
            List list = (List) anObject;
            for (int i = 0; i < list.size(); i++) {
                // Each element is converted recursively and stored back, so the list must support
                // set.
                list.set(i, transform(list.get(i)));
            }
            return list;
        }
        // Null, unparseable Strings and unrelated types return null.
        return null;
    }

    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {

    }
}
