/*
 * Gathers Wine values into a list held on top of CommonResult, and takes its Parcelable creator
 * from the parent's getCreator. The list is null until filled, and addWine creates it on demand.
 * While it is absent, the contains and indexed get methods return false or null, and the remove
 * methods do nothing.
 */
package com.norbetec.pictawine.domains.classes.results;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.wines.Wine;

import java.util.Locale;

public class WinesResult extends CommonResult implements java.io.Serializable, Cloneable {
    
    /* <properties> */
    private static final long serialVersionUID = 1L;
    public static final Parcelable.Creator<WinesResult> CREATOR = getCreator(WinesResult.class);
    
    private java.util.List<Wine> wines_;
    /* </properties> */

    /* <constructors> */
    public WinesResult() {
    }
    public WinesResult(java.util.List<Wine> wines) {
        this.wines_ = wines;
    }
    /* </constructors> */

    /* <methods> */
    @Override
    public String toString() {
        return String.format(Locale.US, "WinesResult [wines_=%s, #parent=%s]", this.wines_, super.toString());
    }
    
    @Override
    public boolean equals(Object obj) {
        boolean result = this == obj;
        if (!result && super.equals(obj) && obj instanceof WinesResult) {
            WinesResult convObj = (WinesResult)obj;
            result = getWines() != null ? getWines().equals(convObj.getWines()) : getWines() == convObj.getWines();
        }
            return result;
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public java.util.List<Wine> getWines() {
        // Returns the stored list itself, so callers that change it also change this result and
        // what equals compares.
        return this.wines_;
    }

    public void setWines(java.util.List<Wine> v) {
        // A null v makes the ArrayList copy constructor throw NullPointerException, which leaves
        // the old list in place.
        this.wines_ = new java.util.ArrayList<Wine>(v);
    }

    public boolean containsWine(Wine wine) {
        return this.wines_ != null ? this.wines_.contains(wine) : false;
    }

    public void addWine(Wine wine) {
        if (this.wines_ == null) {
            this.wines_ = new java.util.ArrayList<Wine>();
        }
        this.wines_.add(wine);
    }

    public Wine getWine(int index) {
        return this.wines_ != null ? this.wines_.get(index) : null;
    }

    public void removeWine(Wine wine) {
        if (this.wines_ != null) {
            // Removes one matching wine per call, found through Wine.equals; an absent wine leaves
            // the list unchanged.
            this.wines_.remove(wine);
        }
    }

    public void removeAllWines() {
        // Leaves an empty list rather than null, so getWines afterwards returns an empty list.
        if (this.wines_ != null) {
            this.wines_.clear();
        }
    }
    /* </methods> */
}

// vi:ai:tabstop=4 shiftwidth=4 expandtab
