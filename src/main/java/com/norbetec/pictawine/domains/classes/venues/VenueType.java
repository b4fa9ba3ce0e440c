/*
 * Holds a venue category as a single name on top of Identifiable's identity state, set by
 * constructor or setter and read back through getName, toString or clone.
 */
package com.norbetec.pictawine.domains.classes.venues;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.common.Identifiable;

import java.io.Serializable;
import java.util.Locale;

public class VenueType extends Identifiable implements Serializable, Cloneable {

    private static final long   serialVersionUID    = 1L;
    /**
     * Android's public static CREATOR, supplied by the inherited getCreator helper bound to
     * VenueType.
     */
    public static final Parcelable.Creator<VenueType>  CREATOR = getCreator(VenueType.class);

    private String  name_;

    public VenueType() { super(); }

    public VenueType(String name) {
        super();
        this.name_ = name;
    }

    @Override
    public String toString() {
        // Locale.US makes the output locale-independent; super.toString adds the identity fields.
        return String.format(Locale.US, "VenueType [name_=%s, #parent=%s]",
                this.name_, super.toString());
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getName() {
        return this.name_;
    }
    public void setName(String name) {
        this.name_ = name;
    }
}
