/*
 * Decodes Base64 by turning the input into a String with CastUtils and passing it to Base64Utils.
 * The class keeps no state, so callers share one instance obtained from SingletonManager.
 */
package com.zaltarix.libraries.foundation.classes.transformers.ciphers;

import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.classes.utils.Base64Utils;
import com.zaltarix.libraries.foundation.classes.utils.CastUtils;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

public class Base64DecodeTransformer implements IObjectTransformer, ISingleton {

    public static Base64DecodeTransformer getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(Base64DecodeTransformer.class);
    }

    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {

    }

    @Override
    public Object transform(Object anObject) {
        // The type of the result is whatever Base64Utils.decodeBase64 returns for the String form
        // of the input.
        return Base64Utils.decodeBase64(CastUtils.ensureString(anObject));
    }

    @Override
    public String toString() {
        return "Base64DecodeTransformer []";
    }
}
