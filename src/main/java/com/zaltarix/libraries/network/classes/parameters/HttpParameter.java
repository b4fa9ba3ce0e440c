package com.zaltarix.libraries.network.classes.parameters;

import java.util.Arrays;

/**
 * A named HTTP parameter, used in query strings and request bodies.
 * <p>
 * Its content is either a String value or binary data.
 *
 */
public class HttpParameter {

    private String name;
    private String value;
    private byte[] data;

    /**
     * The constructor of the {@link HttpParameter} class.
     * <p>
     * Build a parameter from name and value as Strings.
     *
     * @param aName the name of the parameter.
     * @param aValue the value of the parameter.
     */
    public HttpParameter(String aName, String aValue) {
        name = aName;
        value = aValue;
    }

    /**
     * The constructor of the {@link HttpParameter} class.
     * <p>
     * Build a parameter from a name as String and value as data.
     *
     * @param aName the name of the parameter.
     * @param aBinaryData the value as binary data of the parameter.
     */
    public HttpParameter(String aName, byte[] aBinaryData) {
        name = aName;
        data = aBinaryData;
    }

    /**
     * Gets the name of this parameter.
     *
     * @return the name of this parameter.
     */
    public String getName() {
        return name;
    }

    /**
     * Gets the value of this parameter.
     *
     * @return the value as a String, or null for a binary parameter.
     */
    public String getValue() {
        return value;
    }

    /**
     * Gets the binary data of this parameter.
     *
     * @return the binary data, or null for a String parameter.
     */
    public byte[] getData() {
        return data;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((name == null) ? 0 : name.hashCode());
        result = prime * result + ((value == null) ? 0 : value.hashCode());
        result = prime * result + Arrays.hashCode(data);
        return result;
    }

    @Override
    public boolean equals(Object anObject) {
        if (this == anObject) {
            return true;
        }
        if (anObject == null) {
            return false;
        }
        if (getClass() != anObject.getClass()) {
            return false;
        }
        HttpParameter other = (HttpParameter) anObject;
        if (name == null) {
            if (other.name != null) {
                return false;
            }
        } else if (!name.equals(other.name)) {
            return false;
        }
        if (value == null) {
            if (other.value != null) {
                return false;
            }
        } else if (!value.equals(other.value)) {
            return false;
        }
        return Arrays.equals(data, other.data);
    }

    @Override
    public String toString() {
        return String.format("HttpParameter [name=%s, value=%s, data=%s]", name, value, (data != null) ? data.length + " bytes" : null);
    }

}
