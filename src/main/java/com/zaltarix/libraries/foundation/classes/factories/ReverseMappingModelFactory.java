package com.zaltarix.libraries.foundation.classes.factories;

import com.zaltarix.libraries.foundation.classes.introspections.IntrospectionManager;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.models.BridgedProperty;
import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.classes.utils.CastUtils;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A {@link ReverseModelFactory} representing a Mapping ModelFactory. ReverseMappingModelFactory bind value using {@link ReverseModelProxy} to configure how to extract
 * model's value.
 *
 */
public class ReverseMappingModelFactory extends ReverseModelFactory {

    /**
     * <code>useKeyDefaultFormat == true</code> if the model key is converted in snake case.
     */
    private boolean useKeyDefaultFormat = true;

    /**
     * ReverseMappingModelFactory constructor
     *
     * @param mp the mapping proxy definition
     */
    public ReverseMappingModelFactory(ReverseModelProxy mp, boolean useKeyDefaultFormat) {
        super(mp);
        this.useKeyDefaultFormat = useKeyDefaultFormat;
    }

    /**
     * ReverseMappingModelFactory constructor
     *
     * @param mp the mapping proxy definition
     */
    public ReverseMappingModelFactory(ReverseModelProxy mp) {
        this(mp, true);
    }

    /**
     * Extract data from a model in <String, Object> map
     *
     * @param model the model to extract data from
     * @return map containing data
     */
    @Override
    public Map<String, Object> newMap(Object model) {
        // Always returns a non-null map, which is empty for a null model.
        Map<String, Object> map = new HashMap<String, Object>();
        if (model != null) {
            // A map model is re-keyed entry by entry through bind, applying the transformers and
            // key naming; no getters are involved.
            if (model instanceof Map) {
                @SuppressWarnings("unchecked")
                Map<String, Object> modelMap = (Map<String, Object>) model;
                Set<String> keys = modelMap.keySet();
                for (String key : keys) {
                    this.bind(map, key, modelMap.get(key));
                }
            } else {
                Map<String, Method> properties = this.getMethods(model);
                Map<String, BridgedProperty> bridgedProperties = this.getReverseModelProxy().getBridgedProperties();
                int count = 0;
                String[] bridgedKeys = null;
                if (bridgedProperties != null) {
                    // Bridged keys are copied to an array before iterating.
                    bridgedKeys = bridgedProperties.keySet().toArray(new String[0]);
                    count = bridgedKeys.length;
                }
                if (count > 0) {
                    String bridgedField;
                    for (int i = 0; i < count; i++) {
                        bridgedField = bridgedKeys[i];
                        BridgedProperty bridgedProperty = bridgedProperties.get(bridgedField);
                        if (bridgedProperty.getDepth() > 0) {
                            // The property named at index 0 is removed from the plain getters, so
                            // its object is not also written as a whole below.
                            properties.remove(bridgedProperty.getPropertyName(0));
                        }
                        // A null nested object leaves the bridged key out of the result.
                        Object subModel = bridgedProperty.getBridgedObject(model);
                        if (subModel != null) {
                            // The fieldType is null, so the "is" getter fallback is allowed.
                            // Bridged keys are written before the plain properties, and a plain
                            // property mapping to the same output key overwrites them.
                            Method m = this.getMethod(subModel.getClass(), bridgedField, null);
                            this.bindModel(map, bridgedField, m, subModel);
                        }
                    }
                }
                for (String property : properties.keySet()) {
                    this.bindModel(map, property, properties.get(property), model);
                }
            }
        }
        return map;
    }

    /**
     * Find the getter method associated to the given fieldName
     *
     * @param modelClass the model class
     * @param fieldType  the type of the field
     * @param fieldName  the name of the field to find associated getter method
     * @return the method
     */
    private Method getMethod(Class<?> modelClass, String fieldName, Class<?> fieldType) {
        Method method = null;
        try {
            int options = 6;
            String methodName = IntrospectionManager.getGetterMethodForName(fieldName, options);
            try {
                method = modelClass.getMethod(methodName, new Class[0]);
            } catch (NoSuchMethodException noSuchMethodException) {
                // The fallback applies only for a Boolean or boolean field, or an unknown type.
                // Other types rethrow and end up logged with a null result.
                if (fieldType != null && !CastUtils.ensureNonPrimitive(fieldType).equals(Boolean.class)) {
                    throw noSuchMethodException;
                }
                // boolean fields may use an "is" getter
                options |= 8;
                methodName = IntrospectionManager.getGetterMethodForName(fieldName, options);
                method = modelClass.getMethod(methodName, new Class[0]);
            }
        } catch (Exception e) {
            // On failure, the method stays null and callers skip the field.
            LogManager.e("Error reading field '%s' for Class '%s'", fieldName, modelClass);
            LogManager.e(e);
        }
        return method;
    }

    /**
     * Retrieve the getter methods of the non-ignored fields of the given model.
     *
     * @param model containing the getter methods and validated fields.
     * @return a map of field names to their getter methods
     */
    private Map<String, Method> getMethods(Object model) {
        Class<?> modelClass = model.getClass();
        List<Field> fields = IntrospectionManager.getFieldsForClass(modelClass);
        Map<String, Method> methods = new HashMap<String, Method>();
        String fieldName;
        Method method;
        for (Field field : fields) {
            fieldName = field.getName();
            // Ignored fields are skipped before the getter lookup, so they produce no error log.
            if (!this.getReverseModelProxy().isIgnoredField(fieldName)) {
                method = this.getMethod(modelClass, fieldName, field.getType());
                // The getter is looked up with the full name, but the key drops one trailing
                // underscore: field "id_" is stored as "id". Fields "id" and "id_" collide, and
                // the last one iterated wins.
                if (fieldName.endsWith("_")) {
                    fieldName = fieldName.substring(0, fieldName.length() - 1);
                }
                if (method != null) {
                    methods.put(fieldName, method);
                }
            }
        }
        return methods;
    }

    /**
     * Bind model
     *
     * @param map       the destination map
     * @param fieldName the name of field
     * @param method    the method to read value
     * @param model     the model to get value
     */
    protected void bindModel(Map<String, Object> map, String fieldName, Method method, Object model) {
        // Checked again because bridged keys reach here without passing getMethods.
        if (!this.getReverseModelProxy().isIgnoredField(fieldName)) {
            try {
                // A null getter result leaves the key out. Invocation errors, including a null
                // method, are logged and only that field is skipped.
                Object value = method.invoke(model);
                if (value != null) {
                    this.bind(map, fieldName, value);
                }
            } catch (Exception e) {
                LogManager.e("Error reading field '%s'", fieldName);
                LogManager.e(e);
            }
        }
    }

    /**
     * Bind a value with its model.
     *
     * @param map       the destination map
     * @param fieldName the model field
     * @param value     the value to set into field
     */
    protected void bind(Map<String, Object> map, String fieldName, Object value) {
        // The transformer and custom key are both looked up by field name, not by the output key.
        IObjectTransformer transformer = this.getReverseModelProxy().getObjectTransformer(fieldName);
        if (transformer != null) {
            value = transformer.transform(value);
        }
        String customKey = this.getReverseModelProxy().getKey(fieldName);
        if (customKey != null) {
            map.put(customKey, value);
        } else {
            map.put(defaultKeyForField(fieldName), value);
        }
    }

    /**
     * Key extraction
     *
     * @param fieldName name of field
     * @return the matching key
     */
    protected String defaultKeyForField(String fieldName) {
        // Each ASCII capital becomes an underscore followed by its lower case: "firstName" becomes
        // "first_name" and "URL" becomes "_u_r_l". Other characters are kept.
        if (this.useKeyDefaultFormat) {
            StringBuilder sb = new StringBuilder();
            int length = fieldName.length();
            for (int i = 0; i < length; i++) {
                char c = fieldName.charAt(i);
                if (c >= 'A' && c <= 'Z') {
                    c += 'a' - 'A';
                    sb.append('_');
                }
                sb.append(c);
            }
            fieldName = sb.toString();
        }
        return fieldName;
    }

    @Override
    public String toString() {
        return String.format("ReverseMappingModelFactory [#parent=%s]", super.toString());
    }

    public boolean isUseKeyDefaultFormat() {
        return this.useKeyDefaultFormat;
    }

    /**
     * Only affects fields that have no custom key in the proxy.
     */
    public void setUseKeyDefaultFormat(boolean useKeyDefaultFormat) {
        this.useKeyDefaultFormat = useKeyDefaultFormat;
    }

}
