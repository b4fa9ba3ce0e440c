package com.zaltarix.libraries.network.classes.utils.jwt;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.parsers.JsonParser;
import com.zaltarix.libraries.foundation.classes.transformers.dataformats.JsonTransformer;
import com.zaltarix.libraries.foundation.classes.utils.CipherUtils;
import com.zaltarix.libraries.foundation.classes.utils.StringUtils;
import com.zaltarix.libraries.network.classes.utils.URLBase64Utils;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * 
 * Json web token utilities
 * 
 */
public class JsonWebTokenUtils {

    /**
     * 
     * decode the JWT without checking the signature
     * 
     * @param jwt
     * @return the decoded JWT object or null if the data are invalid
     */
    public static Object decodeJwt(final String jwt) {
        // Without a key the signature segment is never checked.
        return JsonWebTokenUtils.decodeJwt(jwt, null);
    }
    
    /**
     * 
     * decode the JWT and check the signature with the key
     * 
     * @param jwt
     * @param key
     * @return the decoded JWT object or null if the data are invalid
     */
	public static Object decodeJwt(final String jwt, final String key) {
		Object result = null;
		if (jwt != null) {
			var components = StringUtils.split(jwt, "\\.");
			// Fewer than three segments gives null. Segments after the third are ignored.
			if (components.length >= 3) {
				var header = components[0];
				var payload = components[1];
				try {
					var json = new JsonParser();

					/**
					 * Parse the payload.
					 */
					result = json.parse(new ByteArrayInputStream(URLBase64Utils.decodeURLBase64(payload)));

					/**
					 * Check signature.
					 */
					if (key != null) {
						var signature = URLBase64Utils.decodeURLBase64(components[2]);
						@SuppressWarnings("unchecked")
						var decodedHeader = (Map<String, Object>) json
								.parse(new ByteArrayInputStream(URLBase64Utils.decodeURLBase64(header)));
						// The algorithm comes from the token's own header. A missing or unknown
						// alg makes valueOf throw, so the result is null. The signature is
						// computed over the header and payload text exactly as received.
						var signatureResult = generateSignature(payload, header, key,
								JsonWebTokenAlgorithm.valueOf((String) decodedHeader.get("alg")));
						// MessageDigest.isEqual compares the whole arrays instead of stopping at
						// the first differing byte.
						if (signature == null || signatureResult == null
								|| !MessageDigest.isEqual(signature, signatureResult)) {
							throw new IllegalStateException("Invalid signature");
						}
					}

				} catch (final Exception e) {
					LogManager.e(e);
					result = null;
				}
			}
		}
		return result;
	}
    
    /**
     * 
     * encode the object to JWT encripted with the key and algorithm given
     * 
     * @param object
     * @param key
     * @param algorithm
     * @return the JWT encoded with the key and algorithm or null if the data are invalid
     */
    public static String encodeJwt(final Object object, final String key, final JsonWebTokenAlgorithm algorithm) {
        var json = new JsonTransformer();
        String payload = json.transform(object);
        String result = null;
        if (payload != null && algorithm != null) {
        	var payloadBase64 = URLBase64Utils.encodeURLBase64(payload.getBytes());
        	if (payloadBase64 != null) {
        		Map<String, Object> headerDictionary = new HashMap<String, Object>();
        		headerDictionary.put("typ", "JWT");
        		headerDictionary.put("alg", algorithm.toString());
        		var headerBase64 = URLBase64Utils.encodeURLBase64(json.transform(headerDictionary).getBytes());
        		var signature = generateSignature(payloadBase64, headerBase64, key, algorithm);
        		
        		// The token has the form header.payload.signature, and each part is URL-safe
        		// Base64 without padding.
        		result = headerBase64 + "." + payloadBase64 + "." + URLBase64Utils.encodeURLBase64(signature);
        	}
        }
        return result;
    }

	/**
	 * Takes the payload first and the header second, but signs the text header + "." + payload in
	 * that order.
	 */
	private static byte[] generateSignature(final String payload, final String header, final String key, final JsonWebTokenAlgorithm alg) {
		return generateHash((header + "." + payload).getBytes(), key.getBytes(), alg);
    }
    
	/**
	 * Returns null if any input is null. Each constant maps to the HMAC algorithm with the same
	 * digest size.
	 */
	private static byte[] generateHash(final byte[] data, final byte[] key, final JsonWebTokenAlgorithm algorithm) {
        byte[] result = null;
		if (data != null && key != null && algorithm != null) {
			switch (algorithm) {
			case HS256:
				result = CipherUtils.hmacData(data, key, "HmacSHA256");
				break;
			case HS384:
				result = CipherUtils.hmacData(data, key, "HmacSHA384");
				break;
			case HS512:
				result = CipherUtils.hmacData(data, key, "HmacSHA512");
				break;
			default:
				break;
			}
		}
        return result;
    }
}
