/*
 * Picks transformers for calendar-criteria fields on the reverse path. When the superclass returns
 * none, startDate and endDate each get a DateTransformer with a year-month-day pattern, which is
 * then stored under the field name.
 */
package com.norbetec.pictawine.platforms.webservices.reverseproxies.calendars;

import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.dates.DateTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

public class CalendarCriteriaReverseProxy extends ReverseModelProxy {

    @Override
    public IObjectTransformer getObjectTransformer(String aField) {
        IObjectTransformer ot = super.getObjectTransformer(aField);

        if (ot == null) {
            if (aField.equals("startDate")) {
                // The yyyy-MM-dd pattern gives a four-digit year, a two-digit month and a
                // two-digit day joined by hyphens, with no time part; each of the two fields gets
                // its own instance.
                ot = new DateTransformer("yyyy-MM-dd");
            } else if (aField.equals("endDate")) {
                ot = new DateTransformer("yyyy-MM-dd");
            }

            if(ot != null) {
                this.setObjectTransformer(aField, ot);
            }
        }

        return ot;
    }
}
