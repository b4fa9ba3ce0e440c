/*
 * Converts nested maps and lists into JSON text with org.json. transform sends a Map to
 * objectFromMap and a List to arrayFromList. These two call each other for every nested Map or
 * List, so the whole tree becomes JSONObject and JSONArray nodes before toString serialises it.
 * Any other input goes through CastUtils.ensureString instead. A JSONException from either builder
 * is logged and the result becomes null.
 */
package com.zaltarix.libraries.foundation.classes.transformers.dataformats;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.utils.CastUtils;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonTransformer implements IObjectTransformer {

    @Override
    public String transform(Object input) {
        try {
            if (input instanceof Map) {
                return objectFromMap((Map<String, Object>) input).toString();
            } else if (input instanceof List) {
                return arrayFromList((List<Object>) input).toString();
            } else {
                return CastUtils.ensureString(input);
            }
        } catch (JSONException e) {
            LogManager.e(e);
        }
        return null;
    }

    /**
     * Nested values are converted before put so they are stored as JSONObject or JSONArray rather
     * than raw collections; strings, numbers and other values are put as they are.
     */
    protected JSONObject objectFromMap(Map<String, Object> map) throws JSONException {
        Set<String> keys = map.keySet();
        JSONObject object = new JSONObject();
        for (String key : keys) {
            Object value = map.get(key);
            if (value instanceof Map) {
                Map<String, Object> nested = (Map<String, Object>) value;
                object.put(key, objectFromMap(nested));
            } else if (value instanceof List) {
                List<Object> nested = (List<Object>) value;
                object.put(key, arrayFromList(nested));
            } else {
                object.put(key, value);
            }
        }
        return object;
    }

    protected JSONArray arrayFromList(List<Object> list) throws JSONException {
        JSONArray array = new JSONArray();
        int size = list.size();
        // Index order is kept and nesting is rebuilt, so [1, [2, 3]] becomes the array [1,[2,3]].
        for (int i = 0; i < size; i++) {
            Object value = list.get(i);
            if (value instanceof Map) {
                Map<String, Object> nested = (Map<String, Object>) value;
                array.put(objectFromMap(nested));
            } else if (value instanceof List) {
                List<Object> nested = (List<Object>) value;
                array.put(arrayFromList(nested));
            } else {
                array.put(value);
            }
        }
        return array;
    }

    @Override
    public String toString() {
        return "JsonTransformer []";
    }
}
