/*
 * Moves parameters between nested maps and flat lists of HttpParameter. A Map is walked
 * recursively, and each leaf becomes one HttpParameter whose name encodes its path in bracket
 * form. A List of HttpParameter is collapsed into a flat Map of name to payload, and any other
 * input returns null. The map and list walkers build each child's name and pass the child to the
 * dispatcher, which either recurses or appends a leaf to the shared result list.
 */
package com.zaltarix.libraries.network.classes.transformers.parameters;

import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.classes.utils.CastUtils;
import com.zaltarix.libraries.foundation.classes.utils.StreamUtils;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.foundation.interfaces.transformers.IObjectTransformer;
import com.zaltarix.libraries.network.classes.parameters.HttpParameter;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * ListParameterTransformer.
 *
 */
public class ListParameterTransformer implements IObjectTransformer, ISingleton {

    /**
     * Get the shared instance.
     *
     * @return the shared instance
     */
    public static ListParameterTransformer getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(ListParameterTransformer.class);
    }

    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {

    }

    @Override
    public Object transform(Object value){
        List<Object> result = null;
        if (value instanceof Map) {
            result = new ArrayList<>();
            // Top-level keys are used as they are because the parent key is null. For example
            // {"user": {"name": "a", "tags": ["x", "y"]}} yields user[name]=a, user[tags][0]=x and
            // user[tags][1]=y, in the order the input map iterates its keys.
            recursiveSetParametersHashTable((Map<String, ?>)value, null, result);
        } else if (value instanceof List) {
            Map<String, Object> map = new HashMap<>();
            // Binary data takes precedence over the string value. When two parameters share a
            // name, the later one overwrites the earlier in the map.
            for (Object object : CastUtils.ensureList((List<?>) value, HttpParameter.class).toArray()) {
                HttpParameter parameter = (HttpParameter) object;
                if (parameter.getData() != null) {
                    map.put(parameter.getName(), parameter.getData());
                } else {
                    map.put(parameter.getName(), parameter.getValue());
                }
            }
            return map;
        }

        return result;
    }

    private void recursiveSetParametersHashTable(Map<String, ?> hashTable, String key,  List<Object> result){
        if (hashTable != null) {
            Set<String> hashKeys = hashTable.keySet();

            if (hashKeys != null) {

                for (String key1 : hashKeys) {

                    Object obj = hashTable.get(key1);

                    String curKey = null;

                    // Nested keys are appended in brackets, so parent "a" and key "b" give "a[b]".
                    if (key != null) {

                        curKey = key + "[" + key1 + "]";

                    } else {
                        curKey = key1;
                    }

                    handleRecursiveSetParametersObject(obj, curKey, result);
                }
            }
        }
    }

    private void recursiveSetParametersList(List<Object> list, String key,  List<Object> result){
        // Entries are named by index, as key[0], key[1] and so on, so a list needs a parent name;
        // with a null key nothing is added.
        if (key != null && list != null) {
            int count = list.size();

            for (int i = 0; i < count; i++) {
                Object obj = list.get(i);

                String curKey = key + "[" + i + "]";

                handleRecursiveSetParametersObject(obj, curKey, result);
            }
        }

    }

    /**
     * Leaves are stored by type: streams are read fully into bytes, byte arrays are kept as binary
     * data, and everything else becomes a string through CastUtils.ensureString.
     */
    private void handleRecursiveSetParametersObject(Object obj, String key,  List<Object> result){

        if (obj instanceof Map) {
            recursiveSetParametersHashTable((Map<String, ?>) obj, key, result);
        } else if (obj instanceof List) {
            recursiveSetParametersList((List<Object>) obj, key, result);
        } else if (obj instanceof InputStream) {
            try {
                byte[] data = StreamUtils.read((InputStream) obj);
                result.add(new HttpParameter(key, data));
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (obj instanceof byte[]) {
            result.add(new HttpParameter(key, (byte[]) obj));
        } else {
            result.add(new HttpParameter(key, CastUtils.ensureString(obj)));
        }
    }
}
