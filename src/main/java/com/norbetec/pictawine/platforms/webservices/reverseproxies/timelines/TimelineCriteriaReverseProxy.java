/*
 * Supplies date transformers for the startDate and endDate fields of a timeline criteria model, on
 * top of whatever the base ReverseModelProxy lookup already returns, and registers each one it
 * builds with setObjectTransformer.
 */
package com.norbetec.pictawine.platforms.webservices.reverseproxies.timelines;

import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.dates.DateTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

public class TimelineCriteriaReverseProxy extends ReverseModelProxy {

    @Override
    public IObjectTransformer getObjectTransformer(String aField) {

        IObjectTransformer ot = super.getObjectTransformer(aField);

        // A transformer is built only when the base lookup has nothing for the field; any other
        // field name leaves ot null, and null is returned.
        if (ot == null) {
            if (aField.equals("startDate")) {
                ot = new DateTransformer("yyyy-MM-dd");
            } else if (aField.equals("endDate")) {
                ot = new DateTransformer("yyyy-MM-dd");
            }

            if (ot != null) {
                this.setObjectTransformer(aField, ot);
            }
        }

        return ot;
    }
}
