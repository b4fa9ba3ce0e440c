/*
 * Static helpers for escaping SQL string literals and for AES-128 encryption of stored values
 * through CipherUtils. Each encrypt or decrypt call fetches the key again from the environment, so
 * a later change to that variable affects later calls. The String and byte[] variants share one
 * key.
 */
package com.zaltarix.libraries.sql.classes.utils;

import android.database.DatabaseUtils;

import com.zaltarix.libraries.foundation.classes.environments.EnvironmentManager;
import com.zaltarix.libraries.foundation.classes.utils.CipherUtils;

public class SQLUtils {

    /**
     * Name of the environment variable looked up for the key.
     */
    public static final String ENVIRONMENT_CRYPT_KEY = "DGSQLUtilsECrypt";

    private static final String ENVIRONMENT_CRYPT_VALUE = "PLACEHOLDER_KEY_";

    public static String escape(String string) {
        // sqlEscapeString wraps the text in single quotes and doubles embedded quotes, so it's
        // becomes 'it''s'.
        return DatabaseUtils.sqlEscapeString(string);
    }

    // Uses the environment-provided key, falling back to the built-in default
    private static String getCryptKey() {
        String key = EnvironmentManager.getSharedInstance().getVariable(ENVIRONMENT_CRYPT_KEY);
        if (key == null) {
            key = ENVIRONMENT_CRYPT_VALUE;
        }
        return key;
    }

    public static String encrypt(String string) {
        return CipherUtils.encrypt(string, getCryptKey(), CipherUtils.CryptAlgorithm.AES_128);
    }

    public static byte[] encrypt(byte[] bytes) {
        // The byte variants turn the key into bytes with the platform default charset.
        return CipherUtils.encrypt(bytes, getCryptKey().getBytes(), CipherUtils.CryptAlgorithm.AES_128);
    }

    public static String decrypt(String string) {
        return CipherUtils.decrypt(string, getCryptKey(), CipherUtils.CryptAlgorithm.AES_128);
    }

    public static byte[] decrypt(byte[] bytes) {
        return CipherUtils.decrypt(bytes, getCryptKey().getBytes(), CipherUtils.CryptAlgorithm.AES_128);
    }
}
