/*
 * Encrypts the password field with an AES-128 EncryptTransformer and is the parent of
 * UserDataReverseProxy, which reaches this lookup through its super call.
 */
package com.norbetec.pictawine.platforms.webservices.reverseproxies.users;

import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.ciphers.EncryptTransformer;
import com.zaltarix.libraries.foundation.classes.utils.CipherUtils;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

public class UserPasswordReverseProxy extends ReverseModelProxy {

    @Override
    public IObjectTransformer getObjectTransformer(String aField) {

        IObjectTransformer ot = super.getObjectTransformer(aField);

        if (ot == null) {
            if (aField.equals("password")) {
                // A new transformer is built only when the base lookup returns null for password,
                // and it uses the key name string shown.
                ot = new EncryptTransformer(CipherUtils.CryptAlgorithm.AES_128, "crypt_key_ws_pw");
            }

            if (ot != null) {
                this.setObjectTransformer(aField, ot);
            }
        }

        return ot;
    }
}
