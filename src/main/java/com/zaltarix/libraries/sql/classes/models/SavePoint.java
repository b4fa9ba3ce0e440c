/*
 * Holds the name a savepoint was given when it was created; no setter exists, so the name stays
 * fixed for the object's life.
 */
package com.zaltarix.libraries.sql.classes.models;

import com.zaltarix.libraries.sql.interfaces.models.ISavePoint;

/**
 * A savepoint named when it was set.
 */
public class SavePoint implements ISavePoint {

    private String name;

    /**
     * The name is stored as given, null included, without any check.
     */
    public SavePoint(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String toString() {
        return String.format("SavePoint [name=%s]", this.name);
    }
}
