package com.zaltarix.libraries.foundation.classes.factories;

import com.zaltarix.libraries.foundation.classes.introspections.IntrospectionManager;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.models.BridgedProperty;
import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.foundation.classes.utils.CastUtils;
import com.zaltarix.libraries.foundation.interfaces.allocators.IAllocator;
import com.zaltarix.libraries.foundation.interfaces.models.IConditionalModelProxy;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Allocates the model through the parent, then writes each non-ignored map entry into it through a
 * matching setter.
 */
public class MappingModelFactory extends ModelFactory {

    /**
     * MappingModelFactory constructor
     * @param modelProxy represents the mapping model
     */
    public MappingModelFactory(ModelProxy modelProxy) {
        super(modelProxy);
    }

    /**
     * MappingModelFactory constructor
     * @param conditionalModelProxy represents the conditional model to use
     */
    public MappingModelFactory(IConditionalModelProxy conditionalModelProxy) {
        super(conditionalModelProxy);
    }

    /**
     * MappingModelFactory constructor
     * @param modelProxy represents the mapping model
     * @param allocator represents the allocator for a given class
     */
    public MappingModelFactory(ModelProxy modelProxy, IAllocator allocator) {
        super(modelProxy, allocator);
    }

    /**
     * MappingModelFactory constructor
     * @param conditionalModelProxy represents the conditional model to use
     * @param allocator represents the allocator for a given class
     */
    public MappingModelFactory(IConditionalModelProxy conditionalModelProxy, IAllocator allocator) {
        super(conditionalModelProxy, allocator);
    }

    /**
     * Bind original value at the given class with the mapping declared in MappingModelFactory
     * @param modelValues contains model's values
     * @return generated pojo
     */
    @Override
    public Object newModel(Map<String, Object> modelValues) {
        // The parent may switch the proxy through the conditional proxy, so this call must come
        // before any getModelProxy use below.
        Object model = super.newModel(modelValues);
        if (modelValues != null) {
            // With null values, the bare allocated instance is returned. Entries are bound in map
            // iteration order.
            for (String key : modelValues.keySet()) {
                //If the key is not in the ignored keys, then bind data to the pojo.
                if (!this.getModelProxy().isIgnoredKey(key)) {
                    this.bind(model, modelValues.get(key), key);
                }
            }
        }
        return model;
    }

    /**
     * Bind a value with its model
     * @param modelObject the object to bind value
     * @param value associated with a given key
     * @param key associated with a value in modelObject
     */
    protected void bind(Object modelObject, Object value, String key) {
        // An explicit setter name from the proxy wins over the name derived from the key.
        String methodName = this.getModelProxy().getSetter(key);
        Method setterMethod = null;
        if (methodName == null) {
            methodName = IntrospectionManager.getSetterMethodForName(key, 6);
        }
        BridgedProperty bridgedProperty = this.getModelProxy().getBridgedProperty(key);
        if (bridgedProperty != null) {
            // For a bridged key, the setter is looked up on the nested object rather than on the
            // model itself.
            modelObject = bridgedProperty.getBridgedObject(modelObject, true);
        }
        List<Method> methods = IntrospectionManager.getSharedInstance().getMethodsForClass(modelObject.getClass(), methodName);
        // When no method has that name, the value is dropped without any log.
        if (!methods.isEmpty()) {
            IObjectTransformer transformer = this.getModelProxy().getObjectTransformer(key);
            if (transformer != null) {
                value = transformer.transform(value);
            }
            // A null value, including one produced by the transformer, is never set, so binding
            // cannot clear a field.
            if (value != null) {
                int i = 0;
                for (Method m : methods) {
                    Class<?>[] types = m.getParameterTypes();
                    if (types.length > 0) {
                        try {
                            // The first overload whose first parameter accepts the cast wins, and
                            // the value is replaced by the cast result.
                            value = CastUtils.ensure(value, CastUtils.ensureNonPrimitive(types[0]));
                            setterMethod = m;
                            break;
                        } catch (Exception e) {
                            // i counts every candidate, so the cast error is logged only when the
                            // last listed method is the one that failed.
                            if (i == methods.size() - 1) {
                                LogManager.e("error trying to cast " + value + " into " + types[0] + " for key " + key);
                                LogManager.e(e);
                            }
                        }
                    }
                    i++;
                }

                if (setterMethod != null) {
                    try {
                        Class<?> classType;
                        // The value is cast a second time against the raw generic type; for
                        // List<String>, the raw type is List.
                        Type[] args = setterMethod.getGenericParameterTypes();
                        if (args == null || args.length <= 0) {
                            throw new IndexOutOfBoundsException();
                        }

                        if (args[0] instanceof ParameterizedType) {
                            classType = (Class<?>) ((ParameterizedType) args[0]).getRawType();
                        } else {
                            classType = (Class<?>) args[0];
                        }
                        classType = CastUtils.ensureNonPrimitive(classType);
                        setterMethod.invoke(modelObject, CastUtils.ensure(value, classType));
                    } catch (Exception e) {
                        if (value != null) {
                            LogManager.w("Cannot bind type '%s' for key '%s' [%s]", value.getClass().getSimpleName(), key, setterMethod.toGenericString());
                        }
                    }
                } else {
                    // Reached when every overload failed the cast or none takes a parameter.
                    LogManager.w("Setter for key %s not found in class %s or setter arguments types does not match received object type", key, modelObject.getClass());
                }
            }
        }
    }

    @Override
    public String toString() {
        return String.format("MappingModelFactory [#parent=%s]", super.toString());
    }
}
