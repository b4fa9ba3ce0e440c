/*
 * Supplies the shared ReportAbuseTypeOrdinalTransformer for the "type" field of abuse report data
 * whenever the superclass returns none, and registers it with setObjectTransformer. Every other
 * field gets the superclass result or null.
 */
package com.norbetec.pictawine.platforms.webservices.reverseproxies.reports;

import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.platforms.webservices.classes.transformers.ReportAbuseTypeOrdinalTransformer;

public class ReportAbuseDataReverseProxy extends ReverseModelProxy {

    @Override
    public IObjectTransformer getObjectTransformer(String aField) {
        IObjectTransformer ot = super.getObjectTransformer(aField);
        if (ot == null) {
            if (aField.equals("type")) {
                ot = ReportAbuseTypeOrdinalTransformer.getSharedInstance();
            }
            // Only a found transformer is registered, never null.
            if (ot != null) {
                this.setObjectTransformer(aField, ot);
            }
        }
        return ot;
    }
}
