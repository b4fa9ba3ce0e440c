/*
 * Holds one link in three java.net.URL forms plus an ordered list of integer indices, and can be
 * parcelled, serialized and cloned. Equality and the hash code cover all four fields and treat two
 * nulls as equal. The indices list starts null. addIndice creates it, and setIndices and clone
 * copy it, but the four-argument constructor keeps the caller's list, so every helper checks for a
 * null list first.
 */
package com.zaltarix.libraries.social.twitter.classes.api.domains.classes;

import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;

import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class TWURL extends AbstractParcelable implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private URL url_;
    private URL displayUrl_;
    private URL expandedUrl_;
    /**
     * Null until set or first added to; List equality depends on position, so order matters in
     * equals.
     */
    private List<Integer> indices_;

    /**
     * Android reads this public static field to rebuild instances from a Parcel; it is built by
     * the inherited getCreator for this class.
     */
    public static final Parcelable.Creator<TWURL> CREATOR = getCreator(TWURL.class);

    public TWURL() {

    }

    /**
     * Keeps the given list itself, not a copy, so later changes by the caller show up here.
     */
    public TWURL(URL url, URL displayUrl, URL expandedUrl, List<Integer> indices) {
        this.url_ = url;
        this.displayUrl_ = displayUrl;
        this.expandedUrl_ = expandedUrl;
        this.indices_ = indices;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "URL [url_=%s, displayUrl_=%s, expandedUrl_=%s, indices_=%s]", this.url_, this.displayUrl_, this.expandedUrl_, this.indices_);
    }

    @Override
    public boolean equals(Object obj) {
        // Starts true so comparing an object with itself returns true without checking fields.
        boolean result = true;
        if (this != obj) {
            if (obj instanceof TWURL) {
                TWURL convObj = (TWURL) obj;
                // The first mismatch ends the chain; null against non-null counts as different, so
                // an empty indices list is not equal to a null one, and [1, 2] is not equal to [2,
                // 1].
                if (this.getUrl() != null ? !getUrl().equals(convObj.getUrl()) : this.getUrl() != convObj.getUrl()) {
                    result = false;
                } else if (this.getDisplayUrl() != null ? !getDisplayUrl().equals(convObj.getDisplayUrl()) : this.getDisplayUrl() != convObj.getDisplayUrl()) {
                    result = false;
                } else if (this.getExpandedUrl() != null ? !getExpandedUrl().equals(convObj.getExpandedUrl()) : this.getExpandedUrl() != convObj.getExpandedUrl()) {
                    result = false;
                } else if (this.getIndices() != null ? !getIndices().equals(convObj.getIndices()) : this.getIndices() != convObj.getIndices()) {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, with null as 0; a url hash of 1 and all else null
        // gives 1*31*31*31 = 29791.
        int result = this.getUrl() != null ? this.getUrl().hashCode() : 0;
        result = 31 * result + (this.getDisplayUrl() != null ? this.getDisplayUrl().hashCode() : 0);
        result = 31 * result + (this.getExpandedUrl() != null ? this.getExpandedUrl().hashCode() : 0);
        result = 31 * result + (this.getIndices() != null ? this.getIndices().hashCode() : 0);
        return result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // The list is replaced so the copy never shares its indices with this object; URL
        // references stay shared.
        TWURL copy = (TWURL) super.clone();
        if (this.indices_ != null) {
            copy.indices_ = new ArrayList<>(this.indices_);
        }
        return copy;
    }

    public URL getUrl() {
        return this.url_;
    }

    public void setUrl(URL url) {
        this.url_ = url;
    }

    public URL getDisplayUrl() {
        return this.displayUrl_;
    }

    public void setDisplayUrl(URL displayUrl) {
        this.displayUrl_ = displayUrl;
    }

    public URL getExpandedUrl() {
        return this.expandedUrl_;
    }

    public void setExpandedUrl(URL expandedUrl) {
        this.expandedUrl_ = expandedUrl;
    }

    public List<Integer> getIndices() {
        return this.indices_;
    }

    public void setIndices(List<Integer> indices) {
        // Copies the argument, so passing null throws NullPointerException from the ArrayList
        // constructor.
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

    /**
     * Null when no list exists; otherwise an index outside 0..size-1 throws
     * IndexOutOfBoundsException.
     */
    public Integer getIndice(int index) {
        return this.indices_ != null ? this.indices_.get(index) : null;
    }

    /**
     * With an Integer argument, List.remove(Object) runs and the first equal value goes, not the
     * element at that position: [5, 0] with removeIndice(0) leaves [5].
     */
    public void removeIndice(Integer indice) {
        if (this.indices_ != null) {
            this.indices_.remove(indice);
        }
    }

    /**
     * Leaves an empty list rather than null, which equals and hashCode treat differently.
     */
    public void removeAllIndices() {
        if (this.indices_ != null) {
            this.indices_.clear();
        }
    }

}
