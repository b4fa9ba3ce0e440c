/*
 * Maps SortFriends constants to their ordinal positions and back. A constant becomes its Integer
 * ordinal, and a numeric String or an Integer becomes the constant at that index. A List has each
 * element converted in place, and any other input returns null.
 */
package com.norbetec.pictawine.platforms.webservices.classes.transformers;

import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.domains.classes.friends.SortFriends;

import java.util.List;

public class SortFriendsOrdinalTransformer implements IObjectTransformer, ISingleton {

    public static synchronized SortFriendsOrdinalTransformer getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(SortFriendsOrdinalTransformer.class);
    }

    /**
     * SortFriends.values() stored after first use, so each lookup does not allocate a new copy of
     * the constants.
     */
    private SortFriends[] values;

    @Override
    public Object transform(Object anObject) {
        if (anObject instanceof SortFriends) {
            return ((SortFriends) anObject).ordinal();
        }
        if (anObject instanceof String) {
            try {
                int ordinal = Integer.parseInt((String) anObject);
                // Lazy fill without locking; racing callers at worst each store an array with the
                // same contents.
                if (values == null) {
                    values = SortFriends.values();
                }
                // "0" returns the first constant; an out-of-range number throws
                // ArrayIndexOutOfBoundsException rather than yielding null.
                return values[ordinal];
            } catch (NumberFormatException ignored) {
            }
        }
        if (anObject instanceof Integer) {
            int ordinal = (int) anObject;
            if (values == null) {
                values = SortFriends.values();
            }
            return values[ordinal];
        }
        if (anObject instanceof List) {
            List list = (List) anObject;
            for (int i = 0; i < list.size(); i++) {
                // Elements are converted recursively and written back with set, so an unmodifiable
                // list throws.
                list.set(i, transform(list.get(i)));
            }
            return list;
        }
        // Null, non-numeric Strings and unrelated types fall through to here.
        return null;
    }

    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {

    }
}
