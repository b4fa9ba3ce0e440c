/*
 * Translates between SocialType constants and their ordinals in both directions. A constant
 * becomes its Integer ordinal, and a numeric String or an Integer becomes the constant at that
 * position. Lists are converted in place one element at a time, and all other input maps to null.
 */
package com.norbetec.pictawine.platforms.webservices.classes.transformers;

import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.domains.classes.friends.SocialType;

import java.util.List;

public class SocialTypeOrdinalTransformer implements IObjectTransformer, ISingleton {

    public static synchronized SocialTypeOrdinalTransformer getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(SocialTypeOrdinalTransformer.class);
    }

    /**
     * SocialType.values() cached on first use, so lookups do not copy the constants array each
     * time.
     */
    private SocialType[] values;

    @Override
    public Object transform(Object anObject) {
        if (anObject instanceof SocialType) {
            return ((SocialType) anObject).ordinal();
        }
        if (anObject instanceof String) {
            try {
                int ordinal = Integer.parseInt((String) anObject);
                // Not synchronized; concurrent first callers may each assign an array with the
                // same contents.
                if (values == null) {
                    values = SocialType.values();
                }
                // "1" gives the second constant; an index below zero or past the last constant
                // throws ArrayIndexOutOfBoundsException.
                return values[ordinal];
            } catch (NumberFormatException ignored) {
            }
        }
        if (anObject instanceof Integer) {
            int ordinal = (int) anObject;
            if (values == null) {
                values = SocialType.values();
            }
            return values[ordinal];
        }
        if (anObject instanceof List) {
            List list = (List) anObject;
            for (int i = 0; i < list.size(); i++) {
                // Recursion handles each element, nested lists included; the list must allow set
                // or it throws.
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
