/*
 * Describes a country with a name and a code on top of Identifiable. The Parcelable creator comes
 * from the inherited getCreator, and the class is also Serializable and Cloneable. It defines no
 * equals or hashCode of its own.
 */
package com.norbetec.pictawine.domains.classes.addresses;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.common.Identifiable;

import java.io.Serializable;
import java.util.Locale;

public class Country extends Identifiable implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * getCreator is inherited through Identifiable and builds the creator Android uses to unparcel
     * a Country.
     */
    public static final Parcelable.Creator<Country> CREATOR = getCreator(Country.class);

    private String name_;

    private String code_;

    public Country() {
        super();
    }

    public Country(String name, String code) {
        this.name_ = name;
        this.code_ = code;
    }

    @Override
    public String toString() {
        // The parent's own toString text is embedded after "#parent=".
        return String.format(Locale.US, "Country [name_=%s, code_=%s, #parent=%s]", name_, code_, super.toString());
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

    public String getCode() {
        return this.code_;
    }

    public void setCode(String value) {
        this.code_ = value;
    }
}
