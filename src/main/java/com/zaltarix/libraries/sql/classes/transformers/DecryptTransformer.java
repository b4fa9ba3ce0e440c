/*
 * Reverses the SQLUtils encryption on values read back from storage, obtained through the shared
 * singleton manager. Strings are decrypted as strings. An InputStream is first read fully into a
 * byte array, which is then decrypted as bytes. Any other type, including null, is returned
 * unchanged.
 */
package com.zaltarix.libraries.sql.classes.transformers;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.classes.utils.StreamUtils;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.zaltarix.libraries.sql.classes.utils.SQLUtils;

import java.io.IOException;
import java.io.InputStream;

public class DecryptTransformer implements IObjectTransformer, ISingleton {

    public static DecryptTransformer getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(DecryptTransformer.class);
    }

    @Override
    public Object transform(Object o) {
        if (o instanceof String) {
            o = SQLUtils.decrypt((String) o);
        } else {
            // If reading the stream fails, the error is logged and the value becomes null. Null
            // fails the byte[] test below, so the method returns null.
            if (o instanceof InputStream) {
                try {
                    o = StreamUtils.read((InputStream) o);
                } catch (IOException e) {
                    LogManager.e(e);
                    o = null;
                }
            }
            if (o instanceof byte[]) {
                o = SQLUtils.decrypt((byte[]) o);
            }
        }
        return o;
    }

    /**
     * The transformer keeps no state, so application events need no handling.
     */
    @Override
    public void handleApplicationEvent(ApplicationEvent applicationEvent) {

    }
}
