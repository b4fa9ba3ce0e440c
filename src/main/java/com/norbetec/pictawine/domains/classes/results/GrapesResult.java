/*
 * Carries a list of grapes together with the inherited result code; its CREATOR comes from the
 * parent's factory. The no-argument form leaves the code at 0 and the list null. Equality requires
 * matching codes via the parent and equal lists after that, while the inherited hashCode uses only
 * the code. Helpers create the list on add and treat null as empty elsewhere.
 */
package com.norbetec.pictawine.domains.classes.results;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.grapes.Grape;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Result holding a list of grapes.
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public class GrapesResult extends CommonResult implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /** GrapesResult creator.*/
    public static final Parcelable.Creator<GrapesResult> CREATOR = getCreator(GrapesResult.class);

    private List<Grape> grapes_;

    public GrapesResult() { }

    public GrapesResult(List<Grape> grapes_) {
        // Stores the given list by reference; the caller's later edits remain visible.
        this.grapes_ = grapes_;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "GrapesResult [grapes_=%s, #parent=%s]", grapes_, super.toString());
    }

    @Override
    @SuppressWarnings({"EqualsReplaceableByObjectsCall", "EqualsWhichDoesntCheckParameterClass"})
    public boolean equals(Object obj) {
        boolean defaultValue = true;
        if (this != obj) {
            if (super.equals(obj) && obj instanceof GrapesResult) {
                GrapesResult convObj = (GrapesResult) obj;
                // List.equals compares size and then each pair of grapes in order with
                // Grape.equals.
                if (getGrapes() != null) {
                    defaultValue = getGrapes().equals(convObj.getGrapes());
                } else if (getGrapes() == convObj.getGrapes()) {
                    // nullable check that permit to have same null value
                } else {
                    defaultValue = false;
                }
            } else {
                defaultValue = false;
            }
        }
        return defaultValue;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public List<Grape> getGrapes() {
        return grapes_;
    }

    public void setGrapes(List<Grape> v) {
        // Takes a copy so the stored list is independent of the argument; null throws
        // NullPointerException.
        grapes_ = new ArrayList<>(v);
    }

    public boolean containsGrape(Grape grape) {
        // Returns false when no list exists.
        return grapes_ != null ? grapes_.contains(grape) : false;
    }

    public void addGrape(Grape grape) {
        if (grapes_ == null) {
            grapes_ = new ArrayList<>();
        }
        grapes_.add(grape);
    }

    public Grape getGrape(int index) {
        return grapes_ != null ? grapes_.get(index) : null;
    }

    public void removeGrape(Grape grape) {
        if (grapes_ != null) {
            // Drops only the first matching grape, leaving any duplicates in place.
            grapes_.remove(grape);
        }
    }

    public void removeAllGrapes() {
        if (grapes_ != null) {
            grapes_.clear();
        }
    }
}
