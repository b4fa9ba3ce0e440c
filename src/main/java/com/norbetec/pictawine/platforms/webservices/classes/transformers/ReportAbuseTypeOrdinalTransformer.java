/*
 * Converts between ReportAbuseType constants and their ordinal positions both ways. A constant
 * becomes its Integer ordinal, and a numeric String or an Integer is looked up as an index into
 * the constants. A List is rewritten in place by converting each element, and other input gives
 * null.
 */
package com.norbetec.pictawine.platforms.webservices.classes.transformers;

import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.domains.classes.reporting.ReportAbuseType;

import java.util.List;

public class ReportAbuseTypeOrdinalTransformer implements IObjectTransformer, ISingleton {

    public static synchronized ReportAbuseTypeOrdinalTransformer getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(ReportAbuseTypeOrdinalTransformer.class);
    }

    /**
     * Holds ReportAbuseType.values() after first use, so repeated lookups skip the fresh array
     * that values() returns.
     */
    private ReportAbuseType[] values;

    @Override
    public Object transform(Object anObject) {
        if (anObject instanceof ReportAbuseType) {
            return ((ReportAbuseType) anObject).ordinal();
        }
        if (anObject instanceof String) {
            try {
                int ordinal = Integer.parseInt((String) anObject);
                // Unsynchronized lazy fill; concurrent first callers may each assign an array with
                // the same contents.
                if (values == null) {
                    values = ReportAbuseType.values();
                }
                // "0" yields the first constant; a negative or too-large number throws
                // ArrayIndexOutOfBoundsException instead of returning null.
                return values[ordinal];
            } catch (NumberFormatException ignored) {
            }
        }
        if (anObject instanceof Integer) {
            int ordinal = (int) anObject;
            if (values == null) {
                values = ReportAbuseType.values();
            }
            return values[ordinal];
        }
        if (anObject instanceof List) {
            List list = (List) anObject;
            for (int i = 0; i < list.size(); i++) {
                // Converts elements recursively in place, so the list must support set; an
                // unmodifiable list throws.
                list.set(i, transform(list.get(i)));
            }
            return list;
        }
        // Reached for null, non-numeric Strings and any other type.
        return null;
    }

    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {

    }
}
