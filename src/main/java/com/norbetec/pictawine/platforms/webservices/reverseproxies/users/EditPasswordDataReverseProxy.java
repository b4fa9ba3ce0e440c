/*
 * Maps and encrypts the two password fields of a password-change model. The constructor pairs
 * password with new_password and oldPassword with password through setKey. getObjectTransformer
 * gives both fields an AES-128 EncryptTransformer built from the same key name string.
 */
package com.norbetec.pictawine.platforms.webservices.reverseproxies.users;

import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.classes.transformers.ciphers.EncryptTransformer;
import com.zaltarix.libraries.foundation.classes.utils.CipherUtils;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

public class EditPasswordDataReverseProxy extends ReverseModelProxy {

    public EditPasswordDataReverseProxy() {

        this.setKey("password", "new_password");
        this.setKey("oldPassword", "password");
    }

    @Override
    public IObjectTransformer getObjectTransformer(String aField) {

        IObjectTransformer ot = super.getObjectTransformer(aField);

        // A separate EncryptTransformer instance is created for each of the two fields on the
        // first lookup that misses, then registered under that field name.
        if (ot == null) {
            if (aField.equals("password")) {
                ot = new EncryptTransformer(CipherUtils.CryptAlgorithm.AES_128, "crypt_key_ws_pw");
            } else if (aField.equals("oldPassword")) {
                ot = new EncryptTransformer(CipherUtils.CryptAlgorithm.AES_128, "crypt_key_ws_pw");
            }

            if (ot != null) {
                this.setObjectTransformer(aField, ot);
            }
        }

        return ot;
    }
}
