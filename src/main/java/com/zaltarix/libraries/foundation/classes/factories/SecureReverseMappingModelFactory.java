package com.zaltarix.libraries.foundation.classes.factories;

import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.classes.utils.CastUtils;
import com.zaltarix.libraries.foundation.classes.utils.CipherUtils;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

import java.util.Map;

/**
 * Same key naming as the parent, but every stored value is first turned into a string and
 * encrypted with AES_128 under secureKey.
 */
public class SecureReverseMappingModelFactory extends ReverseMappingModelFactory {

    /**
     * secure key to encrypt value
     */
    private String secureKey;

    /**
     * Create a new {@link SecureReverseMappingModelFactory}
     *
     * @param mp        model proxy
     * @param secureKey the secure key
     */
    public SecureReverseMappingModelFactory(ReverseModelProxy mp, String secureKey) {
        super(mp);
        this.secureKey = secureKey;
    }

    /**
     * Create a new {@link SecureReverseMappingModelFactory}
     *
     * @param mp                  model proxy
     * @param useKeyDefaultFormat the key format
     * @param secureKey           the secure key
     */
    public SecureReverseMappingModelFactory(ReverseModelProxy mp, boolean useKeyDefaultFormat, String secureKey) {
        super(mp, useKeyDefaultFormat);
        this.secureKey = secureKey;
    }

    @Override
    protected void bind(Map<String, Object> map, String fieldName, Object value) {
        IObjectTransformer transformer = this.getReverseModelProxy().getObjectTransformer(fieldName);
        // Unlike the parent, the value is not tested for null here. Map models also pass their
        // null entries through this method.
        Object transformed = transformer != null ? transformer.transform(value) : value;
        String customKey = this.getReverseModelProxy().getKey(fieldName);
        // Only values are encrypted; output keys stay readable.
        String cryptedValue = CipherUtils.encrypt(CastUtils.ensureString(transformed), this.secureKey, CipherUtils.CryptAlgorithm.AES_128);
        if (customKey != null) {
            map.put(customKey, cryptedValue);
        } else {
            map.put(defaultKeyForField(fieldName), cryptedValue);
        }
    }

}
