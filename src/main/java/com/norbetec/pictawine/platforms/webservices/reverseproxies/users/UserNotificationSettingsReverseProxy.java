/*
 * Gives the type field of a notification settings model the shared
 * NotificationTypeOrdinalTransformer; UserDataReverseProxy wraps this proxy in a
 * ReverseModelTransformer for its notificationsSettings field.
 */
package com.norbetec.pictawine.platforms.webservices.reverseproxies.users;

import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.platforms.webservices.classes.transformers.NotificationTypeOrdinalTransformer;

public class UserNotificationSettingsReverseProxy extends ReverseModelProxy {

    @Override
    public IObjectTransformer getObjectTransformer(String aField) {

        IObjectTransformer ot = super.getObjectTransformer(aField);

        // For any other field name ot stays null, so nothing is registered and null is returned.
        if (ot == null) {
            if (aField.equals("type")) {
                ot = NotificationTypeOrdinalTransformer.getSharedInstance();
            }

            if (ot != null) {
                this.setObjectTransformer(aField, ot);
            }
        }

        return ot;
    }
}
