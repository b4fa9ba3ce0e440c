/*
 * Adds an ordered list of integer indices to the user data of TWAbstractUser, with parcelling,
 * serialization and a clone that gives the copy its own list.
 */
package com.zaltarix.libraries.social.twitter.classes.api.domains.classes;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TWUserMention extends TWAbstractUser implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set or first added to; the constructor keeps the caller's list, while the setter
     * copies it.
     */
    private List<Integer> indices_;

    public static final Parcelable.Creator<TWUserMention> CREATOR = getCreator(TWUserMention.class);

    public TWUserMention() {

    }

    public TWUserMention(List<Integer> indices) {
        this.indices_ = indices;
    }

    @Override
    public String toString() {
        // Prints the indices, then the parent's text under #parent.
        return String.format(Locale.US, "UserMention [indices_=%s, #parent=%s]", this.indices_, super.toString());
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The list is replaced so the copy never shares its indices with this mention.
        TWUserMention copy = (TWUserMention) super.clone();
        if (this.indices_ != null) {
            copy.indices_ = new ArrayList<>(this.indices_);
        }
        return copy;
    }

    public List<Integer> getIndices() {
        return this.indices_;
    }

    public void setIndices(List<Integer> indices) {
        this.indices_ = new ArrayList<>(indices);
    }

    public boolean containsIndice(Integer indice) {
        return this.indices_ != null ? this.indices_.contains(indice) : false;
    }

    public void addIndice(Integer indice) {
        if (this.indices_ == null) {
            this.indices_ = new ArrayList<>();
        }
        this.indices_.add(indice);
    }

    public Integer getIndice(int index) {
        return this.indices_ != null ? this.indices_.get(index) : null;
    }

    /**
     * Removes the first element equal to the value, not the one at that position: [3, 0] with
     * removeIndice(0) leaves [3].
     */
    public void removeIndice(Integer indice) {
        if (this.indices_ != null) {
            this.indices_.remove(indice);
        }
    }

    /**
     * Leaves an empty list rather than null.
     */
    public void removeAllIndices() {
        if (this.indices_ != null) {
            this.indices_.clear();
        }
    }

}
