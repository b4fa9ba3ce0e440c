/*
 * Adds a name to the screen name and ids inherited from TWContributor and TWIdentifiable. Neither
 * this class nor TWContributor overrides equals or hashCode, so two users compare equal on id
 * alone, whatever their names.
 */
package com.zaltarix.libraries.social.twitter.classes.api.domains.classes;

import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;

import java.io.Serializable;
import java.util.Locale;

@SuppressWarnings("serial")
public class TWAbstractUser extends TWContributor implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<TWAbstractUser> CREATOR = AbstractParcelable.getCreator(TWAbstractUser.class);

    private String name_;

    public TWAbstractUser() {
    }

    public TWAbstractUser(String name_) {
        this.name_ = name_;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "AbstractUser [name_=%s, #parent=%s]", name_, super.toString());
    }

    /**
     * A shallow copy is enough here, because the only added field is an immutable String.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getName() {
        return name_;
    }

    public void setName(String v) {
        this.name_ = v;
    }
}
