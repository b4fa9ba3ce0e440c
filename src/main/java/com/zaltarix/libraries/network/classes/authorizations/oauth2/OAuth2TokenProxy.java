package com.zaltarix.libraries.network.classes.authorizations.oauth2;

import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.foundation.classes.utils.DateUtils;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

import java.util.Date;

/**
 * OAuth2 token proxy.
 */
public class OAuth2TokenProxy extends ModelProxy {

    /**
     * Create a OAuth2Token proxy.
     */
    public OAuth2TokenProxy() {
        this(OAuth2Token.class);
    }

    /**
     * Create a OAuth2Token proxy.
     *
     * @param clazz the OAuth2Token class.
     */
    public OAuth2TokenProxy(Class<? extends OAuth2Token> clazz) {
        super(clazz);
        // Maps response field names that do not match OAuth2Token setter names.
        this.setSetter("token_type", "setType");
        this.setSetter("expires_in", "setExpirationDate");
    }

    /**
     *  Get the object transformer method for given property.
     *
     *  @param key the property name of field.
     */
    @Override
    public IObjectTransformer getObjectTransformer(final String key) {
        IObjectTransformer ot = super.getObjectTransformer(key);
        if (ot == null) {
            if(key.equals("expires_in")) {
                ot = new IObjectTransformer() {
                    @Override
                    public Object transform(Object inputObject) {
                        // expires_in is relative seconds and becomes an absolute date at parse
                        // time, e.g. 3600 gives now plus one hour. A value that is not an Integer
                        // gives null.
                        return (inputObject instanceof Integer) ? DateUtils.dateByAddingSeconds(new Date(), ((Integer) inputObject)) : null;
                    }
                };
            }
            if (ot != null) {
                // Caches the created transformer so later lookups reuse it. Only expires_in gets
                // one, and other keys without a mapping still return null.
                this.setObjectTransformer(key, ot);
            }
        }
        return ot;
    }
}
