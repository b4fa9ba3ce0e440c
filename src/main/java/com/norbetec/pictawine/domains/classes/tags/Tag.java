/*
 * Holds a single name on top of the identity kept by Identifiable. It can be passed through
 * Android parcels via the CREATOR built by getCreator, and through Java serialization.
 */
package com.norbetec.pictawine.domains.classes.tags;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.common.Identifiable;

import java.io.Serializable;
import java.util.Locale;

//--------------------------------------------------------------------------------------------------
// DEFINITION
//--------------------------------------------------------------------------------------------------

@SuppressWarnings("JavaDoc")
public class Tag extends Identifiable implements Serializable, Cloneable {

        //==========
        // Fields
        //==========

    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * CREATOR
     */
    public static final Parcelable.Creator<Tag> CREATOR = getCreator(Tag.class);

    /**
     * Stays null after the no-argument constructor until setName is called; toString then prints
     * "name_=null".
     */
    private String name_;

        //==========
        // Override
        //==========

    @Override public String toString() {
        // The parent's own toString text is appended as "#parent", so inherited state shows after
        // the name; for example, new Tag("red") yields "Tag [name_=red, #parent=...]".
        return String.format(Locale.US, "Tag [name_=%s, #parent=%s]", name_, super.toString());
    }

    //--------------------------------------------------------------------------------------------------
    // METHODS
    //--------------------------------------------------------------------------------------------------

        //==================================
        // Constructor & cloning & copying
        //==================================

    public Tag() {
    }

    public Tag(String name) {
        name_ = name;
    }

    /**
     * Adds nothing to the parent's clone; the result is typed Object, so callers must cast it back
     * to Tag.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

        //============
        // Accessors
        //============

    public String getName() {
        return name_;
    }

    public void setName(String name) {
        name_ = name;
    }
}
