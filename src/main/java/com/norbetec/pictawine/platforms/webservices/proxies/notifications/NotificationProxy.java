/*
 * Converts the fields of a Notification record by key. "type" goes through a shared ordinal
 * transformer and "date" through a date-time pattern. "user" and "post" are handed to nested
 * UserProxy and PostProxy instances, so an embedded user or post is converted field by field in
 * turn. Any key that the CommonResultProxy superclass already maps is taken from there instead.
 */
package com.norbetec.pictawine.platforms.webservices.proxies.notifications;

import com.zaltarix.libraries.foundation.classes.transformers.dates.DateTransformer;
import com.zaltarix.libraries.foundation.classes.transformers.models.ModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.domains.classes.notifications.Notification;
import com.norbetec.pictawine.platforms.webservices.classes.transformers.NotificationTypeOrdinalTransformer;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;
import com.norbetec.pictawine.platforms.webservices.proxies.posts.PostProxy;
import com.norbetec.pictawine.platforms.webservices.proxies.users.UserProxy;

public class NotificationProxy extends CommonResultProxy {

    public NotificationProxy() {
        this(Notification.class);
    }

    /**
     * Takes any model class, so these field mappings can be reused for another type; the
     * no-argument constructor passes Notification.
     */
    public NotificationProxy(Class<?> modelClass) {
        super(modelClass);
    }

    /**
     * The superclass is asked first, and only a null answer reaches the key checks below. A
     * matched transformer is recorded with setObjectTransformer under aKey before it is returned.
     * An unknown key returns null and records nothing. aKey must be non-null once the superclass
     * misses, because equals is called on it.
     */
    @Override
    public IObjectTransformer getObjectTransformer(String aKey) {
        IObjectTransformer ot = super.getObjectTransformer(aKey);
        if (ot == null) {
            if(aKey.equals("type")){
                ot = NotificationTypeOrdinalTransformer.getSharedInstance();
            } else if(aKey.equals("date")){
                ot = new DateTransformer("yyyy-MM-dd HH:mm:ss");
            } else if (aKey.equals("user")){
                ot = new ModelTransformer(new UserProxy());
            } else if (aKey.equals("post")){
                ot = new ModelTransformer(new PostProxy());
            }
            if (ot != null) {
                this.setObjectTransformer(aKey, ot);
            }
        }
        return ot;
    }
}
