/*
 * Stub server (stands in for the app's backend and the outside services it calls): lenient reading
 * of request values, which reach the server as JSON values or as query-string text.
 */
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Val {

    private Val() {
    }

    static Integer integer(Object o) {
        if (o instanceof Number) {
            return ((Number) o).intValue();
        }
        if (o instanceof String) {
            String s = ((String) o).trim();
            try {
                return Integer.valueOf(s);
            } catch (NumberFormatException e) {
                try {
                    return (int) Double.parseDouble(s);
                } catch (NumberFormatException e2) {
                    return null;
                }
            }
        }
        return null;
    }

    static int integer(Object o, int fallback) {
        Integer i = integer(o);
        return i != null ? i : fallback;
    }

    static Double dbl(Object o) {
        if (o instanceof Number) {
            return ((Number) o).doubleValue();
        }
        if (o instanceof String) {
            try {
                return Double.valueOf(((String) o).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }

    /** The text of a value; empty text counts as missing. */
    static String str(Object o) {
        if (o == null || o instanceof Map || o instanceof List) {
            return null;
        }
        String s = o.toString();
        return s.isEmpty() ? null : s;
    }

    static Boolean bool(Object o) {
        if (o instanceof Boolean) {
            return (Boolean) o;
        }
        if (o instanceof Number) {
            return ((Number) o).intValue() != 0;
        }
        if (o instanceof String) {
            String s = ((String) o).trim();
            return "true".equalsIgnoreCase(s) || "1".equals(s);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> map(Object o) {
        return o instanceof Map ? (Map<String, Object>) o : null;
    }

    /** A list value: a JSON array, or a flattened "key[0]=..&key[1]=.." map. */
    @SuppressWarnings("unchecked")
    static List<Object> list(Object o) {
        if (o instanceof List) {
            return (List<Object>) o;
        }
        if (o instanceof Map) {
            TreeMap<Integer, Object> ordered = new TreeMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                Integer index = integer(e.getKey());
                if (index != null) {
                    ordered.put(index, e.getValue());
                }
            }
            return new ArrayList<>(ordered.values());
        }
        return o == null ? Collections.emptyList() : Collections.singletonList(o);
    }

    /** The id of an identifying object ({"id": n, ...}) or of a bare number. */
    static Integer id(Object o) {
        Map<String, Object> m = map(o);
        return m != null ? integer(m.get("id")) : integer(o);
    }

    /** Query parameters with "a[b][c]" keys turned into nested maps. */
    static Map<String, Object> unflatten(Map<String, String> flat) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, String> e : flat.entrySet()) {
            String key = e.getKey();
            int bracket = key.indexOf('[');
            if (bracket <= 0 || !key.endsWith("]")) {
                out.put(key, e.getValue());
                continue;
            }
            List<String> path = new ArrayList<>();
            path.add(key.substring(0, bracket));
            for (String part : key.substring(bracket + 1, key.length() - 1).split("\\]\\[")) {
                path.add(part);
            }
            Map<String, Object> node = out;
            for (int i = 0; i < path.size() - 1; i++) {
                Object next = node.get(path.get(i));
                if (!(next instanceof Map)) {
                    next = new LinkedHashMap<String, Object>();
                    node.put(path.get(i), next);
                }
                node = map(next);
            }
            node.put(path.get(path.size() - 1), e.getValue());
        }
        return out;
    }
}
