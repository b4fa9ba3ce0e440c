package com.zaltarix.libraries.foundation.classes.parsers;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * this class is used to parse data on JSON format.
 * </p>
 * <p>
 * For more information how to extends, check {@link TextParser}.
 * </p>
 */
public class JsonParser extends TextParser {

    /*
     * (non-Javadoc)
     * @see
     * com.zaltarix.libraries.foundation.interfaces.parsers.IParser#parse(java.io
     * .InputStream)
     */
    @Override
    public Object parse(InputStream anInput) throws Exception {
        String str;

        // The whole input is read as text before any JSON is parsed.
        str = (String) super.parse(anInput);
        if ((str != null) && (str.length() > 0)) {
            // Only the first character picks the type. Leading whitespace or a top-level scalar
            // gives null.
            switch (str.charAt(0)) {
                case '[':
                    return (read(new JSONArray(str)));

                case '{':
                    return (read(new JSONObject(str)));

                default:
                    return (null);
            }
        }
        return (null);
    }

    /**
     * read a JSON object and put the content into a map.
     * 
     * @param object is the JSON object to read.
     *
     * @return a Map object.
     * @throws JSONException
     */
    private Map<String, Object> read(JSONObject object) throws JSONException {
        Map<String, Object> map = new HashMap<String, Object>();
        Object tmpObject;
        JSONArray tmpArray;
        JSONObject tmpJsonObject;

        // Nested objects and arrays are converted recursively, so the result holds only Map, List
        // and JSON scalar values.
        for (Iterator<?> iterator = object.keys(); iterator.hasNext();) {
            String name = (String) iterator.next();
            tmpJsonObject = object.optJSONObject(name);
            if (tmpJsonObject != null) {
                map.put(name, read(tmpJsonObject));
            } else {
                tmpArray = object.optJSONArray(name);
                if (tmpArray != null) {
                    map.put(name, read(tmpArray));
                } else {
                    tmpObject = object.get(name);
                    if (tmpObject != null) {
                        // JSONObject.NULL becomes Java null. The key is kept in the map with a
                        // null value.
                        if (tmpObject.equals(JSONObject.NULL)) {
                            tmpObject = null;
                        }
                        map.put(name, tmpObject);
                    }
                }
            }
        }
        return map;
    }

    /**
     * read a JSON array and put the content into a list.
     * 
     * @param array is the JSON array to read.
     *
     * @return a List object.
     * @throws JSONException
     */
    private Object read(JSONArray array) throws JSONException {
        List<Object> list = new ArrayList<Object>();
        Object tmpObject;
        JSONArray tmpArray;
        JSONObject tmpJsonObject;

        for (int i = 0; i < array.length(); i++) {
            tmpJsonObject = array.optJSONObject(i);
            if (tmpJsonObject != null) {
                list.add(read(tmpJsonObject));
            } else {
                tmpArray = array.optJSONArray(i);
                if (tmpArray != null) {
                    list.add(read(tmpArray));
                } else {
                    tmpObject = array.get(i);
                    if (tmpObject != null) {
                        // JSONObject.NULL becomes a null element, so list positions match the
                        // array.
                        if (tmpObject.equals(JSONObject.NULL)) {
                            tmpObject = null;
                        }
                        list.add(tmpObject);
                    }
                }
            }
        }
        return list;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!super.equals(obj)) {
            return false;
        }
        // Makes a JsonParser unequal to a TextParser or to another subclass, even when
        // super.equals accepts it.
        if (getClass() != obj.getClass()) {
            return false;
        }
        return true;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return String.format("JsonParser [#parent=%s]", super.toString());
    }
}
