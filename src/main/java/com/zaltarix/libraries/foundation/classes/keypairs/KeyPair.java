/*
 * Pairs a string key with any value in final fields and compares pairs by both. equals and
 * hashCode read the same two fields, and either field may be null. The value's own equals and
 * hashCode decide, so a value changed after its pair went into a HashMap breaks lookups.
 */
package com.zaltarix.libraries.foundation.classes.keypairs;

/**
 * An immutable key and value. Equal pairs hash alike, so a pair can key a HashMap.
 */
public class KeyPair {

    private final String key;

    private final Object value;

    public KeyPair(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return this.key;
    }

    public Object getValue() {
        return this.value;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.key == null) ? 0 : this.key.hashCode());
        // A pair with null key and null value hashes to 31 * 31 = 961.
        result = prime * result + ((this.value == null) ? 0 : this.value.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // An exact class match, so an instance of a subclass never equals a KeyPair.
        if (this.getClass() != obj.getClass()) {
            return false;
        }
        KeyPair other = (KeyPair) obj;
        if (this.key == null) {
            if (other.key != null) {
                return false;
            }
        } else if (!this.key.equals(other.key)) {
            return false;
        }
        if (this.value == null) {
            if (other.value != null) {
                return false;
            }
        } else if (!this.value.equals(other.value)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        return String.format("KeyPair [key=%s, value=%s]", this.key, this.value);
    }
}
