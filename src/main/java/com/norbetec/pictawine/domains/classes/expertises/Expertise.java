/*
 * Names an area of expertise as a single string on top of Identifiable. It adds a CREATOR, a
 * toString that appends the parent's text, and a clone that defers to the parent.
 */
package com.norbetec.pictawine.domains.classes.expertises;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.common.Identifiable;

import java.io.Serializable;
import java.util.Locale;

public class Expertise extends Identifiable implements Serializable, Cloneable
{
    private static final long serialVersionUID = 1L;

    /**
     * Given Expertise.class so unparceling yields this type.
     */
    public static final Parcelable.Creator<Expertise> CREATOR = getCreator(Expertise.class);

    // Constructor
    public Expertise()
    {
    }
    public Expertise(String name)
    {
        name_ = name;
    }

    @Override
    public String toString()
    {
        // Locale.US keeps the format fixed; the parent's text follows the name.
        return String.format(Locale.US, "Expertise [name_=%s, #parent=%s]", name_, super.toString());
    }

    @Override
    public Object clone() throws CloneNotSupportedException
    {
        // Adds nothing to the parent's copy; the name string is immutable, so sharing it is
        // harmless.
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
