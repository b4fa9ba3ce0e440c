package com.zaltarix.libraries.foundation.classes.utils;

/**
 * HMAC algorithm names kept as string constants. The interface declares no methods.
 */
public interface HmacAlgorithm {
    /**
     * HMAC with MD5 hash
     */
    String HmacAlgorithmMD5 = "HmacMD5";

    /**
     * HMAC with SHA1 hash
     */
    String HmacAlgorithmSHA1 = "HmacSHA1";

    /**
     * HMAC with SHA224 hash
     */
    String HmacAlgorithmSHA224 = "HmacSHA224";

    /**
     * HMAC with SHA256 hash
     */
    String HmacAlgorithmSHA256 = "HmacSHA256";

    /**
     * HMAC with SHA384 hash
     */
    String HmacAlgorithmSHA384 = "HmacSHA384";

    /**
     * HMAC with SHA512 hash
     */
    String HmacAlgorithmSHA512 = "HmacSHA512";
}
