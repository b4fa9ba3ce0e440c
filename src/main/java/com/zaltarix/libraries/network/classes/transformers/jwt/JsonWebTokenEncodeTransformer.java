package com.zaltarix.libraries.network.classes.transformers.jwt;

import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.zaltarix.libraries.network.classes.utils.jwt.JsonWebTokenAlgorithm;
import com.zaltarix.libraries.network.classes.utils.jwt.JsonWebTokenUtils;

/**
 * JsonWebTokenEncodeTransformer.
 */
public class JsonWebTokenEncodeTransformer implements IObjectTransformer {

    private String signatureKey;
    private JsonWebTokenAlgorithm alg;

    /**
     * Instantiate a JsonWebTokenEncodeTransformer.
     * @param signatureKey the signature Key used to sign data
     * @param alg the Json Web Token algorithm
     */
    public JsonWebTokenEncodeTransformer(String signatureKey, JsonWebTokenAlgorithm alg) {
        // Neither argument is checked. Both stay fixed for the life of the transformer because
        // there are no setters.
        this.signatureKey = signatureKey;
        this.alg = alg;
    }

    /**
     * Get the current signature key.
     *
     * @return the signature key
     */
    public String getSignatureKey() {
        return signatureKey;
    }

    /**
     * Get the current algorithm used to sign data.
     *
     * @return the algorithm type
     */
    public JsonWebTokenAlgorithm getAlg() {
        return alg;
    }

    @Override
    public Object transform(Object value) {
        // Every input, including null and non-string values, goes straight to encodeJwt. The key
        // and algorithm are read through the getters, so a subclass overriding them changes what
        // is used.
        return JsonWebTokenUtils.encodeJwt(value, this.getSignatureKey(), this.getAlg());
    }

    @Override
    public String toString() {
        return String.format("JsonWebTokenEncodeTransformer [signatureKey=%s, alg=%s]", "****", alg);
    }
}
