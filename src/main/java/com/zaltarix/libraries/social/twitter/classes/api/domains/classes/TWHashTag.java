/*
 * Holds a hashtag's text and a list of integer indices, both optional. Equality and hashing cover
 * both fields, and clone gives the copy its own indices list. The indices helpers use the same
 * pattern as TWEntity: the list is created on the first add, and a null list is treated as empty.
 */
package com.zaltarix.libraries.social.twitter.classes.api.domains.classes;

import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

@SuppressWarnings("serial")
public class TWHashTag extends AbstractParcelable implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<TWHashTag> CREATOR = AbstractParcelable.getCreator(TWHashTag.class);

    private List<Integer> indices_;

    private String text_;

    public TWHashTag() {
    }

    /**
     * Keeps the caller's indices list by reference, whereas setIndices copies it.
     */
    public TWHashTag(List<Integer> indices_, String text_) {
        this.indices_ = indices_;
        this.text_ = text_;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "HashTag [indices_=%s, text_=%s]", indices_, text_);
    }

    @Override
    public boolean equals(Object obj) {

        boolean equals = true;
        
        if(this == obj) {
            return true;
        }

        if(!(obj instanceof TWHashTag)) {
            return false;
        }

        TWHashTag convObj = (TWHashTag)obj;

        // Indices must match in order and the text must match exactly; a null field matches only a
        // null field.
        equals = equals && (getIndices() != null ? getIndices().equals(convObj.getIndices()) : getIndices() == convObj.getIndices());
        equals = equals && (getText() != null ? getText().equals(convObj.getText()) : getText() == convObj.getText());

        return equals;
    }

    @Override
    public int hashCode() {
        // E.g. with indices and text both null the result is 31 * (31 * 17) = 16337; a non-null
        // field mixes in its own hash.
        int result = 17;
        result = 31 * result + (getIndices() != null ? getIndices().hashCode() : 0);
        result = 31 * result + (getText() != null ? getText().hashCode() : 0);
        return result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Copies the indices list, and since Integer values are immutable the copy shares no
        // mutable state; the text String needs no copy.
        TWHashTag copy = (TWHashTag) super.clone();
        if (this.indices_ != null) {
            copy.indices_ = new ArrayList<>(this.indices_);
        }
        return copy;
    }

    public List<Integer> getIndices() {
        return indices_;
    }

    public void setIndices(List<Integer> v) {
        this.indices_ = new ArrayList<Integer>(v);
    }

    public boolean containsIndice(Integer indice) {
        return indices_ != null ? indices_.contains(indice) : false;
    }

    public void addIndice(Integer indice) {
        if (indices_ == null) {
            indices_ = new ArrayList<Integer>();
        }
        indices_.add(indice);
    }

    public Integer getIndice(int index) {
        return indices_ != null ? indices_.get(index) : null;
    }

    public void removeIndice(Integer indice) {
        if (indices_ != null) {
            // The Integer argument selects List.remove(Object): on indices [2, 9], removeIndice(9)
            // removes the value 9 and leaves [2], rather than treating 9 as a position.
            indices_.remove(indice);
        }
    }

    public void removeAllIndices() {
        if (indices_ != null) {
            indices_.clear();
        }
    }

    public String getText() {
        return text_;
    }

    public void setText(String v) {
        this.text_ = v;
    }
}
