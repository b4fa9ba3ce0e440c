/*
 * Fills a NotificationsResult from a response. Its "result" field is bound to setNotifications and
 * converted with a ModelTransformer around a NotificationProxy; other keys are left to
 * CommonResultProxy.
 */
package com.norbetec.pictawine.platforms.webservices.proxies.notifications;

import com.zaltarix.libraries.foundation.classes.transformers.models.ModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.domains.classes.results.NotificationsResult;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;

public class NotificationsResultProxy extends CommonResultProxy {

    public NotificationsResultProxy() {
        this(NotificationsResult.class);
    }

    public NotificationsResultProxy(Class<?> modelClass) {
        super(modelClass);
        // The setter is given by name as a string, so the compiler does not check it against
        // NotificationsResult.
        this.setSetter("result", "setNotifications");
    }

    /**
     * Only "result" is recognised here; each miss builds a new NotificationProxy and records the
     * transformer before returning it.
     */
    @Override
    public IObjectTransformer getObjectTransformer(String aKey) {
        IObjectTransformer ot = super.getObjectTransformer(aKey);
        if (ot == null) {
            if(aKey.equals("result")){
                ot = new ModelTransformer(new NotificationProxy());
            }
            if (ot != null) {
                this.setObjectTransformer(aKey, ot);
            }
        }
        return ot;
    }

}
