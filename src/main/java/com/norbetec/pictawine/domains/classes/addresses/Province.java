/*
 * Describes a province by name on top of Identifiable, with a Parcelable creator from the
 * inherited getCreator and Serializable and Cloneable support. It adds no equals or hashCode of
 * its own.
 */
package com.norbetec.pictawine.domains.classes.addresses;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.common.Identifiable;

import java.io.Serializable;
import java.util.Locale;

public class Province extends Identifiable implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<Province> CREATOR = getCreator(Province.class);

    private String name_;

    public Province() {
        super();
    }

    public Province(String name) {
        this.name_ = name;
    }

    @Override
    public String toString() {
        // The parent's toString text follows "#parent=" with the same Locale.US formatting.
        return String.format(Locale.US, "Province [name_=%s, #parent=%s]", name_, super.toString());
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getName() {
        return this.name_;
    }

    public void setName(String value) {
        this.name_ = value;
    }
}
