package com.zaltarix.libraries.foundation.classes.utils;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encryption, digest and HMAC helpers. Text is taken as UTF-8. Null input gives null, and a
 * failure is logged and gives null, so no method throws a checked exception.
 */
public class CipherUtils {

    /**
     * The symmetric algorithms encrypt and decrypt accept.
     */
    public enum CryptAlgorithm {
        /**
         * AES with a 16-byte key, in ECB mode with PKCS#5 padding. The same input and key always
         * give the same output, so an encrypted column can be compared in a WHERE clause.
         */
        AES_128("AES", "AES/ECB/PKCS5Padding");

        private final String keyAlgorithm;

        private final String transformation;

        CryptAlgorithm(String keyAlgorithm, String transformation) {
            this.keyAlgorithm = keyAlgorithm;
            this.transformation = transformation;
        }
    }

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private CipherUtils() {

    }

    /**
     * Encrypts UTF-8 text and returns the cipher bytes as one line of Base 64.
     */
    public static String encrypt(String data, String key, CryptAlgorithm algorithm) {
        if (data == null || key == null) {
            return null;
        }
        byte[] result = encrypt(data.getBytes(StandardCharsets.UTF_8), key.getBytes(StandardCharsets.UTF_8), algorithm);
        return Base64Utils.encodeBase64(result);
    }

    /**
     * Decrypts Base 64 text written by encrypt(String, String, CryptAlgorithm) back to the text.
     */
    public static String decrypt(String data, String key, CryptAlgorithm algorithm) {
        if (data == null || key == null) {
            return null;
        }
        byte[] result = null;
        try {
            result = decrypt(Base64Utils.decodeBase64(data), key.getBytes(StandardCharsets.UTF_8), algorithm);
        } catch (IllegalArgumentException e) {
            // not Base 64
            LogManager.e(e);
        }
        return result != null ? new String(result, StandardCharsets.UTF_8) : null;
    }

    public static byte[] encrypt(byte[] data, byte[] key, CryptAlgorithm algorithm) {
        return crypt(Cipher.ENCRYPT_MODE, data, key, algorithm);
    }

    public static byte[] decrypt(byte[] data, byte[] key, CryptAlgorithm algorithm) {
        return crypt(Cipher.DECRYPT_MODE, data, key, algorithm);
    }

    private static byte[] crypt(int mode, byte[] data, byte[] key, CryptAlgorithm algorithm) {
        if (data == null || key == null || algorithm == null) {
            return null;
        }
        try {
            // The key bytes are the AES key itself, so they must be 16 bytes long for AES_128.
            Cipher cipher = Cipher.getInstance(algorithm.transformation);
            cipher.init(mode, new SecretKeySpec(key, algorithm.keyAlgorithm));
            return cipher.doFinal(data);
        } catch (GeneralSecurityException e) {
            LogManager.e(e);
        }
        return null;
    }

    /**
     * Returns the MD5 digest of the UTF-8 text as 32 lower-case hexadecimal digits, which makes a
     * safe file name.
     */
    public static String md5(String data) {
        return data != null ? digest(data.getBytes(StandardCharsets.UTF_8), "MD5") : null;
    }

    /**
     * Returns the MD5 digest of the bytes as lower-case hexadecimal digits.
     */
    public static String md5(byte[] data) {
        return digest(data, "MD5");
    }

    public static String sha1(String data) {
        return data != null ? digest(data.getBytes(StandardCharsets.UTF_8), "SHA-1") : null;
    }

    public static String sha256(String data) {
        return data != null ? digest(data.getBytes(StandardCharsets.UTF_8), "SHA-256") : null;
    }

    public static String sha512(String data) {
        return data != null ? digest(data.getBytes(StandardCharsets.UTF_8), "SHA-512") : null;
    }

    private static String digest(byte[] data, String algorithm) {
        if (data == null) {
            return null;
        }
        try {
            byte[] hash = MessageDigest.getInstance(algorithm).digest(data);
            char[] hex = new char[hash.length * 2];
            for (int i = 0; i < hash.length; i++) {
                hex[i * 2] = HEX_DIGITS[(hash[i] >> 4) & 0x0f];
                hex[i * 2 + 1] = HEX_DIGITS[hash[i] & 0x0f];
            }
            return new String(hex);
        } catch (GeneralSecurityException e) {
            LogManager.e(e);
        }
        return null;
    }

    /**
     * Returns the raw HMAC of the data. The algorithm is a JCA name such as "HmacSHA1" or
     * "HmacSHA256" (see HmacAlgorithm).
     */
    public static byte[] hmacData(byte[] data, byte[] key, String algorithm) {
        if (data == null || key == null || algorithm == null) {
            return null;
        }
        try {
            Mac mac = Mac.getInstance(algorithm);
            mac.init(new SecretKeySpec(key, algorithm));
            return mac.doFinal(data);
        } catch (GeneralSecurityException e) {
            LogManager.e(e);
        }
        return null;
    }
}
