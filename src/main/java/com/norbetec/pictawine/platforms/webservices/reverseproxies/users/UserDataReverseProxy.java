/*
 * Chooses field transformers for a user data model and extends UserPasswordReverseProxy, so
 * password keeps the parent's encryption transformer. Pictures are Base64-encoded, and the four
 * notification flags use the shared NotificationSettingsTypeOrdinalTransformer. Nested address and
 * notification settings go through ReverseModelTransformer, each with its own proxy, and birthdate
 * uses a year-month-day pattern. Any transformer found here is registered under its field name
 * before it is returned.
 */
package com.norbetec.pictawine.platforms.webservices.reverseproxies.users;

import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.ciphers.Base64EncodeTransformer;
import com.zaltarix.libraries.foundation.classes.transformers.dates.DateTransformer;
import com.zaltarix.libraries.foundation.classes.transformers.models.ReverseModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.platforms.webservices.classes.transformers.NotificationSettingsTypeOrdinalTransformer;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.addresses.AddressReverseProxy;

public class UserDataReverseProxy extends UserPasswordReverseProxy {

    @Override
    public IObjectTransformer getObjectTransformer(String aField) {

        // The parent chain is asked first, so a field it already handles, such as password, never
        // reaches the branches below.
        IObjectTransformer ot = super.getObjectTransformer(aField);

        if (ot == null) {
            if (aField.equals("picture")) {
                ot = Base64EncodeTransformer.getSharedInstance();
            } else if (aField.equals("notificationsNewFollower")) {
                ot = NotificationSettingsTypeOrdinalTransformer.getSharedInstance();
            } else if (aField.equals("notificationsNewsletter")) {
                ot = NotificationSettingsTypeOrdinalTransformer.getSharedInstance();
            } else if (aField.equals("notificationsComment")) {
                ot = NotificationSettingsTypeOrdinalTransformer.getSharedInstance();
            } else if (aField.equals("notificationsLike")) {
                ot = NotificationSettingsTypeOrdinalTransformer.getSharedInstance();
            } else if (aField.equals("address")) {
                ot = new ReverseModelTransformer(new AddressReverseProxy());
            } else if (aField.equals("notificationsSettings")) {
                ot = new ReverseModelTransformer(new UserNotificationSettingsReverseProxy());
            } else if (aField.equals("expertises")) {
                // expertises is given a plain ReverseModelProxy, so its nested objects get only
                // the base proxy behaviour.
                ot = new ReverseModelTransformer(new ReverseModelProxy());
            } else if (aField.equals("birthdate")) {
                ot = new DateTransformer("yyyy-MM-dd");
            }

            if (ot != null) {
                this.setObjectTransformer(aField, ot);
            }
        }

        return ot;
    }
}
