/*
 * Encrypts values with SQLUtils before they are stored, mirroring DecryptTransformer. A String
 * yields an encrypted String. An InputStream is drained into a byte array first and then encrypted
 * like any byte array. Values of other types pass through untouched, and so does null.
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

public class EncryptTransformer implements IObjectTransformer, ISingleton {

    public static EncryptTransformer getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(EncryptTransformer.class);
    }

    @Override
    public Object transform(Object o) {
        if (o instanceof String) {
            o = SQLUtils.encrypt((String) o);
        } else {
            // A read failure is logged and turns the value into null. Null skips the byte[] branch
            // and is returned as is.
            if (o instanceof InputStream) {
                try {
                    o = StreamUtils.read((InputStream) o);
                } catch (IOException e) {
                    LogManager.e(e);
                    o = null;
                }
            }
            if (o instanceof byte[]) {
                o = SQLUtils.encrypt((byte[]) o);
            }
        }
        return o;
    }

    /**
     * There is no state to update, so every application event is ignored.
     */
    @Override
    public void handleApplicationEvent(ApplicationEvent applicationEvent) {

    }
}
