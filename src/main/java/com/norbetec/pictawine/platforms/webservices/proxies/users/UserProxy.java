/*
 * Converts User records. "picture" and "cover" use the shared URLTransformer, and "status",
 * "friendship_state" and four notification settings use shared ordinal transformers. "birthdate"
 * uses a date-only pattern, "address" a nested AddressProxy, and "expertises" a plain ModelProxy
 * for Expertise. Notification, post and user result proxies embed this class, so changing a key
 * here alters every payload that carries a user.
 */
package com.norbetec.pictawine.platforms.webservices.proxies.users;

import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.dates.DateTransformer;
import com.zaltarix.libraries.foundation.classes.transformers.models.ModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.zaltarix.libraries.network.classes.transformers.URLTransformer;
import com.norbetec.pictawine.domains.classes.expertises.Expertise;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.platforms.webservices.classes.transformers.FriendshipStateOrdinalTransformer;
import com.norbetec.pictawine.platforms.webservices.classes.transformers.NotificationSettingsTypeOrdinalTransformer;
import com.norbetec.pictawine.platforms.webservices.classes.transformers.UserStatusOrdinalTransformer;
import com.norbetec.pictawine.platforms.webservices.proxies.addresses.AddressProxy;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;

public class UserProxy extends CommonResultProxy {

    public UserProxy() {
        this(User.class);
    }

    public UserProxy(Class<?> modelClass) {
        super(modelClass);
    }

    /**
     * The superclass gets first say. A matched key is recorded with setObjectTransformer, and an
     * unmatched key returns null with nothing stored. aKey must be non-null past the superclass
     * lookup because equals is called on it.
     */
    @Override
    public IObjectTransformer getObjectTransformer(String aKey) {
        IObjectTransformer ot = super.getObjectTransformer(aKey);
        if (ot == null) {
            if (aKey.equals("picture")) {
                ot = URLTransformer.getSharedInstance();
            } else if(aKey.equals("cover")){
                ot = URLTransformer.getSharedInstance();
            } else if (aKey.equals("status")) {
                ot = UserStatusOrdinalTransformer.getSharedInstance();
            } else if (aKey.equals("friendship_state")) {
                ot = FriendshipStateOrdinalTransformer.getSharedInstance();
            } else if (aKey.equals("notifications_new_follower")) {
                ot = NotificationSettingsTypeOrdinalTransformer.getSharedInstance();
            } else if (aKey.equals("notifications_newsletter")) {
                ot = NotificationSettingsTypeOrdinalTransformer.getSharedInstance();
            } else if (aKey.equals("notifications_comment")) {
                ot = NotificationSettingsTypeOrdinalTransformer.getSharedInstance();
            } else if (aKey.equals("notifications_like")) {
                ot = NotificationSettingsTypeOrdinalTransformer.getSharedInstance();
            } else if (aKey.equals("address")) {
                // Address and expertises each get a new nested proxy per miss, unlike the shared
                // transformers above.
                ot = new ModelTransformer(new AddressProxy());
            } else if (aKey.equals("expertises")) {
                ot = new ModelTransformer(new ModelProxy(Expertise.class));
            } else if(aKey.equals("birthdate")){
                // The birthdate pattern has no time part, unlike the date-time pattern used for
                // post and notification dates.
                ot = new DateTransformer("yyyy-MM-dd");
            }
            if (ot != null) {
                this.setObjectTransformer(aKey, ot);
            }
        }
        return ot;
    }

}
