/*
 * Adds a screen name to the ids of TWIdentifiable. It keeps the parent's equals and hashCode, so
 * the screen name plays no part in equality: two contributors with the same id match even if their
 * screen names differ.
 */
package com.zaltarix.libraries.social.twitter.classes.api.domains.classes;

import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;

import java.io.Serializable;
import java.util.Locale;

@SuppressWarnings("serial")
public class TWContributor extends TWIdentifiable implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<TWContributor> CREATOR = AbstractParcelable.getCreator(TWContributor.class);

    private String screenName_;

    public TWContributor() {
    }

    public TWContributor(String screenName_) {
        this.screenName_ = screenName_;
    }

    @Override
    public String toString() {
        // Nests the parent's text under #parent, giving e.g. "Contributor [screenName_=x,
        // #parent=Identifiable [id_=1, idStr_=1]]".
        return String.format(Locale.US, "Contributor [screenName_=%s, #parent=%s]", screenName_, super.toString());
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getScreenName() {
        return screenName_;
    }

    public void setScreenName(String v) {
        this.screenName_ = v;
    }
}
