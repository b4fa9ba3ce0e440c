package com.zaltarix.libraries.foundation.classes.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.norbetec.pictawine.AppTest;
import com.zaltarix.libraries.foundation.classes.environments.EnvironmentManager;
import com.zaltarix.libraries.foundation.classes.transformers.ciphers.EncryptTransformer;

import org.junit.Test;

import java.nio.charset.StandardCharsets;

/** CipherUtils as the app's EncryptTransformer uses it, with the key of the app's settings. */
public class CipherUtilsTest extends AppTest {

    @Test
    public void passwordEncryptedForTheServerDecryptsWithTheSameKey() {
        String key = EnvironmentManager.getSharedInstance().getVariable("crypt_key_ws_pw");
        EncryptTransformer transformer = new EncryptTransformer(CipherUtils.CryptAlgorithm.AES_128, "crypt_key_ws_pw");

        String sent = (String) transformer.transform("s3cret pass");
        assertNotEquals("s3cret pass", sent);
        // One line of Base 64, the same for the same password (the server compares what it stored).
        assertEquals(sent, Base64Utils.encodeBase64(Base64Utils.decodeBase64(sent)));
        assertEquals(sent, transformer.transform("s3cret pass"));
        assertEquals("s3cret pass", CipherUtils.decrypt(sent, key, CipherUtils.CryptAlgorithm.AES_128));
        // Another key does not read it, and gives null rather than an exception.
        assertNull(CipherUtils.decrypt(sent, "0123456789abcdef", CipherUtils.CryptAlgorithm.AES_128));

        byte[] body = "{\"code\":0}".getBytes(StandardCharsets.UTF_8);
        byte[] encrypted = (byte[]) transformer.transform(body);
        assertArrayEquals(body, CipherUtils.decrypt(encrypted, key.getBytes(), CipherUtils.CryptAlgorithm.AES_128));
    }

    @Test
    public void md5GivesThirtyTwoHexDigitsForCacheFileNames() {
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", CipherUtils.md5(""));
    }
}
