/*
 * Fills a UsersResult via setUsers, converting "result" with a UserProxy-backed ModelTransformer.
 * It mirrors UserResultProxy apart from the model class and setter name.
 */
package com.norbetec.pictawine.platforms.webservices.proxies.users;

import com.zaltarix.libraries.foundation.classes.transformers.models.ModelTransformer;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.norbetec.pictawine.domains.classes.results.UsersResult;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;

public class UsersResultProxy extends CommonResultProxy {

    public UsersResultProxy() {
        this(UsersResult.class);
    }

    public UsersResultProxy(Class<?> modelClass) {
        super(modelClass);
        // This binding has to name a real method on UsersResult, since only the string ties the
        // key to it.
        this.setSetter("result", "setUsers");
    }

    @Override
    public IObjectTransformer getObjectTransformer(String aKey) {
        IObjectTransformer ot = super.getObjectTransformer(aKey);
        if (ot == null) {
            if(aKey.equals("result")){
                // Each miss builds a new UserProxy, which is recorded with its transformer under
                // "result".
                ot = new ModelTransformer(new UserProxy());
            }
            if (ot != null) {
                this.setObjectTransformer(aKey, ot);
            }
        }
        return ot;
    }

}
