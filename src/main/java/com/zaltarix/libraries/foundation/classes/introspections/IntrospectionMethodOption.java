/*
 * Bit flags for IntrospectionManager's name builders, combined with bitwise OR; each is a distinct
 * bit, and NONE sets none.
 */
package com.zaltarix.libraries.foundation.classes.introspections;

public interface IntrospectionMethodOption {
    public static final int NONE = 0;
    public static final int CAPITALIZE = 1;
    public static final int CAMEL_CASE = 1 << 1;
    public static final int SPLIT_UNDERSCORE = 1 << 2;
    public static final int BOOLEAN = 1 << 3;
}
