package com.zaltarix.libraries.foundation.classes.utils;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Conversions between the value types that JSON, SQLite rows and models exchange. Text is read
 * and written as UTF-8.
 */
public class CastUtils {

    private CastUtils() {

    }

    /**
     * Returns the object as an instance of the class, converting between String, Number and
     * Boolean when needed: "12" and 12.0 give the Integer 12, 4.6 gives 4, true gives 1, and "1",
     * "true" or any non-zero number give true. A primitive class is read as its wrapper. Null gives
     * null.
     *
     * @throws ClassCastException when the object cannot be converted; NumberFormatException for
     *                            a string that is not a number. MappingModelFactory relies on this
     *                            throw to try the next setter.
     */
    @SuppressWarnings("unchecked")
    public static <T> T ensure(Object object, Class<T> clazz) {
        Class<?> type = ensureNonPrimitive(clazz);
        if (object == null || type.isInstance(object)) {
            return (T) object;
        }
        Object result;
        if (type == String.class) {
            result = ensureString(object);
        } else if (type == Boolean.class) {
            result = toBoolean(object);
        } else if (Number.class.isAssignableFrom(type)) {
            result = toNumber(object, type);
        } else if (type == InputStream.class) {
            // A BLOB column comes out of a SQLite row as bytes (HttpCache.setResponse).
            result = ensureInputStream(object);
        } else {
            throw new ClassCastException(String.format("Cannot cast %s to %s", object.getClass().getName(), type.getName()));
        }
        return (T) result;
    }

    private static Boolean toBoolean(Object object) {
        if (object instanceof Number) {
            return ((Number) object).doubleValue() != 0;
        } else if (object instanceof String) {
            String str = ((String) object).trim();
            if ("true".equalsIgnoreCase(str)) {
                return Boolean.TRUE;
            } else if ("false".equalsIgnoreCase(str)) {
                return Boolean.FALSE;
            }
            // SQLite keeps booleans as "0" and "1".
            return new BigDecimal(str).signum() != 0;
        }
        throw new ClassCastException(String.format("Cannot cast %s to %s", object.getClass().getName(), Boolean.class.getName()));
    }

    private static Number toNumber(Object object, Class<?> type) {
        Number number;
        if (object instanceof Number) {
            number = (Number) object;
        } else if (object instanceof Boolean) {
            number = ((Boolean) object) ? 1 : 0;
        } else if (object instanceof String) {
            // SQLite rows keep numbers as text, and "3.0" must still give the Integer 3.
            number = new BigDecimal(((String) object).trim());
        } else {
            throw new ClassCastException(String.format("Cannot cast %s to %s", object.getClass().getName(), type.getName()));
        }
        if (type == Integer.class) {
            return number.intValue();
        } else if (type == Long.class) {
            return number.longValue();
        } else if (type == Double.class) {
            return number.doubleValue();
        } else if (type == Float.class) {
            return number.floatValue();
        } else if (type == Short.class) {
            return number.shortValue();
        } else if (type == Byte.class) {
            return number.byteValue();
        }
        throw new ClassCastException(String.format("Cannot cast %s to %s", object.getClass().getName(), type.getName()));
    }

    /**
     * Streams are read to the end (and rewound when they support it) and bytes decoded as UTF-8;
     * any other object gives its toString. Null, or a stream that cannot be read, gives null.
     */
    public static String ensureString(Object object) {
        if (object == null || object instanceof String) {
            return (String) object;
        } else if (object instanceof InputStream || object instanceof byte[]) {
            byte[] bytes = ensureByteArray(object);
            return bytes != null ? new String(bytes, StandardCharsets.UTF_8) : null;
        }
        return object.toString();
    }

    /**
     * Streams are read to the end and text is encoded as UTF-8; any other object is first turned
     * into text by ensureString. Null, or a stream that cannot be read, gives null.
     */
    public static byte[] ensureByteArray(Object object) {
        if (object == null || object instanceof byte[]) {
            return (byte[]) object;
        } else if (object instanceof InputStream) {
            try {
                return StreamUtils.read((InputStream) object);
            } catch (IOException e) {
                LogManager.e(e);
                return null;
            }
        }
        return ensureString(object).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * A stream is returned as it is; any other object is read from its ensureByteArray bytes.
     * Null gives null.
     */
    public static InputStream ensureInputStream(Object object) {
        if (object == null || object instanceof InputStream) {
            return (InputStream) object;
        }
        byte[] bytes = ensureByteArray(object);
        return bytes != null ? new ByteArrayInputStream(bytes) : null;
    }

    /**
     * Returns a new list with every element passed through ensure, which throws when an element
     * cannot be converted. Null gives null.
     */
    public static <T> List<T> ensureList(List<?> list, Class<T> clazz) {
        if (list == null) {
            return null;
        }
        List<T> result = new ArrayList<T>(list.size());
        for (Object object : list) {
            result.add(ensure(object, clazz));
        }
        return result;
    }

    /**
     * Returns the wrapper class of a primitive class, int.class giving Integer.class; any other
     * class, null included, is returned unchanged.
     */
    public static Class<?> ensureNonPrimitive(Class<?> clazz) {
        if (clazz != null && clazz.isPrimitive()) {
            if (clazz == int.class) {
                return Integer.class;
            } else if (clazz == long.class) {
                return Long.class;
            } else if (clazz == double.class) {
                return Double.class;
            } else if (clazz == float.class) {
                return Float.class;
            } else if (clazz == boolean.class) {
                return Boolean.class;
            } else if (clazz == short.class) {
                return Short.class;
            } else if (clazz == byte.class) {
                return Byte.class;
            } else if (clazz == char.class) {
                return Character.class;
            } else if (clazz == void.class) {
                return Void.class;
            }
        }
        return clazz;
    }
}
