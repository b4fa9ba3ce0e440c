/*
 * Base for domain objects carrying an optional integer id, giving them id-based equality and a
 * shallow clone.
 */
package com.norbetec.pictawine.domains.classes.common;

import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;

import java.io.Serializable;
import java.util.Locale;

public class Identifiable extends AbstractParcelable implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<Identifiable> CREATOR = getCreator(Identifiable.class);

    private Integer id_;

    public Identifiable() {

    }

    public Identifiable(Integer id_) {
        this.id_ = id_;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "Identifiable [id_=%s]", id_);
    }

    /**
     * Equal when both ids are null or both hold the same value: ids 7 and 7 match, null and 7 do
     * not, null and null do. Any Identifiable subclass passes the type test, so objects of
     * different subclasses with the same id also compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean equals = true;
        if (this != obj) {
            if (obj instanceof Identifiable) {
                Identifiable convObj = (Identifiable)obj;
                if (getId() != null) {
                    equals = getId().equals(convObj.getId());
                } else if (getId() != convObj.getId()) {
                    equals = false;
                }
            } else {
                equals = false;
            }
        }
        return equals;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        Identifiable cloneObj = (Identifiable)super.clone();
        return cloneObj;
    }

    public Integer getId() {
        return id_;
    }

    public void setId(Integer v) {
        id_ = v;
    }

}
