/*
 * Names a grape variety as a single string on top of Identifiable, and is used in WineData's grape
 * lists. It has no equals of its own, so list lookups such as containsGrape and removeGrape depend
 * on whatever equality Identifiable provides.
 */
package com.norbetec.pictawine.domains.classes.grapes;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.common.Identifiable;

import java.io.Serializable;
import java.util.Locale;

public class Grape extends Identifiable implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;

    /**
     * Given Grape.class so unparceling yields this type.
     */
    public static final Parcelable.Creator<Grape> CREATOR = getCreator(Grape.class);

    // Constructor
    public Grape()
    {
    }
    public Grape(String name)
    {
        name_ = name;
    }

    @Override
    public String toString()
    {
        // Locale.US keeps the format fixed; the parent's text follows the name.
        return String.format(Locale.US, "Grape [name_=%s, #parent=%s]", name_, super.toString());
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Defers entirely to the parent; the name string is immutable, so sharing it is harmless.
        return super.clone();
    }

    // Getter / Setter
    public String getName()
    {
        return name_;
    }
    public void setName(String name)
    {
        name_ = name;
    }

    // Fields
    private String name_;
}
