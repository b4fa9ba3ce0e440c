/*
 * Base class for identified Twitter objects, holding a numeric id and its string form. Equality
 * and hashing use only the numeric id, and subclasses inherit both.
 */
package com.zaltarix.libraries.social.twitter.classes.api.domains.classes;

import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;

import java.io.Serializable;
import java.util.Locale;

@SuppressWarnings("serial")
public class TWIdentifiable extends AbstractParcelable implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<TWIdentifiable> CREATOR = AbstractParcelable.getCreator(TWIdentifiable.class);

    private Long id_;

    private String idStr_;

    public TWIdentifiable() {

    }

    /**
     * No check ties idStr_ to id_, so the two may disagree.
     */
    public TWIdentifiable(Long id_, String idStr_) {
        this.id_ = id_;
        this.idStr_ = idStr_;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "Identifiable [id_=%s, idStr_=%s]", id_, idStr_);
    }

    @Override
    public boolean equals(Object obj) {

        boolean equals = true;
        
        if(this == obj) {
            return true;
        }

        if(!(obj instanceof TWIdentifiable)) {
            return false;
        }

        TWIdentifiable convObj = (TWIdentifiable)obj;

        // idStr_ is ignored, and the instanceof test lets subclasses through, so a TWContributor
        // with id 5 equals a TWAbstractUser with id 5. Two objects with null ids are also equal.
        equals = equals && (getId() != null ? getId().equals(convObj.getId()) : getId() == convObj.getId());

        return equals;
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, matching equals; a null id gives 0.
        return getId() != null ? getId().hashCode() : 0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public Long getId() {
        return id_;
    }

    public void setId(Long v) {
        this.id_ = v;
    }

    public String getIdStr() {
        return idStr_;
    }

    public void setIdStr(String v) {
        this.idStr_ = v;
    }
}
