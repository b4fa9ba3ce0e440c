package com.zaltarix.libraries.network.classes.transformers.jwt;

import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.zaltarix.libraries.network.classes.utils.jwt.JsonWebTokenUtils;

/**
 * JsonWebTokenDecodeTransformer.
 */
public class JsonWebTokenDecodeTransformer implements IObjectTransformer {

    private String signatureKey;

    /**
     * Instantiate a JsonWebTokenDecodeTransformer without signature key.
     */
    public JsonWebTokenDecodeTransformer() {
        // A null key is passed unchanged to JsonWebTokenUtils.decodeJwt, which decides what
        // decoding without a key means.
        this(null);
    }

    /**
     * Instantiate a JsonWebTokenDecodeTransformer with a signature key.
     *
     * @param signatureKey the signature key used for decoding and check data integrity
     */
    public JsonWebTokenDecodeTransformer(String signatureKey) {
        this.signatureKey = signatureKey;
    }

    /**
     * Get the current signature key.
     *
     * @return the signature key
     */
    public String getSignatureKey() {
        return signatureKey;
    }

    @Override
    public Object transform(Object value) {
        // Only strings are decoded. Any other input, including null, yields null.
        if (value instanceof String) {
            return JsonWebTokenUtils.decodeJwt((String) value, this.getSignatureKey());
        }
        return null;
    }

    @Override
    public String toString() {
        return String.format("JsonWebTokenDecodeTransformer [signatureKey=%s]", signatureKey);
    }

}
