package com.zaltarix.libraries.network.classes.authorizations.oauth2;

import com.zaltarix.libraries.foundation.classes.factories.MappingModelFactory;
import com.zaltarix.libraries.foundation.classes.models.ModelProxy;

import java.util.Map;

/**
 * OAuth2 model factory.
 */
public class OAuth2ModelFactory extends MappingModelFactory {

    /**
     * Create a model factory with custom mapping.
     *
     * @param mapping the mapping.
     */
    public OAuth2ModelFactory(ModelProxy mapping) {
        super(mapping);
    }

    /**
     *  Create a new model and set all the keys and values from the data source.
     *
     *  @param data the data from data source.
     */
    @Override
    public Object newModel(Map<String, Object> data) {
        // Any non-null "error" entry aborts mapping: the whole response map goes into an
        // OAuth2Exception and no model is returned. A non-String error value fails this cast
        // instead.
        String errorStr = (String) data.get("error");
        if (errorStr != null) {
            throw new OAuth2Exception("oauth2 error received " + data);
        }
        return super.newModel(data);
    }
}
