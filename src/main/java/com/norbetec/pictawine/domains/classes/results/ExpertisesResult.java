/*
 * Holds a list of expertises next to the inherited result code, parcelled through the CREATOR the
 * parent's factory returns for this class. The code defaults to 0, and the list stays null until
 * given or first added to. equals checks the parent's code first and then compares the lists. A
 * null list behaves as empty for contains, get and remove.
 */
package com.norbetec.pictawine.domains.classes.results;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.expertises.Expertise;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Result holding a list of expertises.
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public class ExpertisesResult extends CommonResult implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /** ExpertisesResult creator.*/
    public static final Parcelable.Creator<ExpertisesResult> CREATOR = getCreator(ExpertisesResult.class);

    private List<Expertise> expertises_;

    public ExpertisesResult() { }

    public ExpertisesResult(List<Expertise> expertises_) {
        // Keeps the caller's list itself rather than copying it as setExpertises does.
        this.expertises_ = expertises_;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "ExpertisesResult [expertises_=%s, #parent=%s]", expertises_, super.toString());
    }

    @Override
    @SuppressWarnings({"EqualsReplaceableByObjectsCall", "EqualsWhichDoesntCheckParameterClass"})
    public boolean equals(Object obj) {
        boolean defaultValue = true;
        if (this != obj) {
            if (super.equals(obj) && obj instanceof ExpertisesResult) {
                ExpertisesResult convObj = (ExpertisesResult) obj;
                // A null list here equals only another null list, through the identity branch
                // below; against any non-null list it is unequal.
                if (getExpertises() != null) {
                    defaultValue = getExpertises().equals(convObj.getExpertises());
                } else if (getExpertises() == convObj.getExpertises()) {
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

    public List<Expertise> getExpertises() {
        return expertises_;
    }

    public void setExpertises(List<Expertise> v) {
        // Copying keeps later edits to the argument out of this result; a null argument throws
        // NullPointerException.
        expertises_ = new ArrayList<>(v);
    }

    public boolean containsExpertise(Expertise expertise) {
        return expertises_ != null ? expertises_.contains(expertise) : false;
    }

    public void addExpertise(Expertise expertise) {
        if (expertises_ == null) {
            // Allocates the list only on the first add.
            expertises_ = new ArrayList<>();
        }
        expertises_.add(expertise);
    }

    public Expertise getExpertise(int index) {
        // Gives null when there is no list; otherwise List.get may throw for an out-of-range
        // index.
        return expertises_ != null ? expertises_.get(index) : null;
    }

    public void removeExpertise(Expertise expertise) {
        if (expertises_ != null) {
            expertises_.remove(expertise);
        }
    }

    public void removeAllExpertises() {
        // Skips clearing when there is no list, so the field stays null instead of becoming empty.
        if (expertises_ !=
                null) {
            expertises_.clear();
        }
    }
}
