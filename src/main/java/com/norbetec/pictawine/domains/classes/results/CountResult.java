/*
 * Pairs a nullable Integer count with the inherited result code; parcelling comes from the CREATOR
 * the parent's factory builds. The no-argument constructor leaves the code at 0 and the count
 * null. Equality needs the parent's code comparison to pass and then equal counts, while hashCode
 * is inherited and depends only on the code.
 */
package com.norbetec.pictawine.domains.classes.results;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * Result holding a count.
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public class CountResult extends CommonResult implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /** CountResult creator.*/
    public static final Parcelable.Creator<CountResult> CREATOR = getCreator(CountResult.class);

    private Integer result_;

    public CountResult() { }

    public CountResult(Integer result_) {
        // Sets only the count; the code still starts at 0 through the implicit parent constructor.
        this.result_ = result_;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "CountResult [result_=%s, #parent=%s]", result_, super.toString());
    }

    @Override
    @SuppressWarnings({"EqualsReplaceableByObjectsCall", "EqualsWhichDoesntCheckParameterClass"})
    public boolean equals(Object obj) {
        boolean defaultValue = true;
        if (this != obj) {
            if (super.equals(obj) && obj instanceof CountResult) {
                CountResult convObj = (CountResult) obj;
                // Example: counts 5 and 5 compare true through Integer.equals. Null and null take
                // the empty branch and stay true, and null against 5 gives false.
                if (getResult() != null) {
                    defaultValue = getResult().equals(convObj.getResult());
                } else if (getResult() == convObj.getResult()) {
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

    public Integer getResult() {
        return result_;
    }

    public void setResult(Integer v) {
        this.result_ = v;
    }
}
