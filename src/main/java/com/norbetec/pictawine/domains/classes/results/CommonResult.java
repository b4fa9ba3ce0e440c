/*
 * Base for all result types: holds a nullable Integer code and inherits parcelling from
 * AbstractParcelable through the CREATOR fetched for this class. Subclasses add a payload, call
 * this equals before comparing it, and inherit this hashCode.
 */
package com.norbetec.pictawine.domains.classes.results;

import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * Base result carrying a result code.
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public class CommonResult extends AbstractParcelable implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /** CommonResult creator.*/
    public static final Parcelable.Creator<CommonResult> CREATOR = AbstractParcelable.getCreator(CommonResult.class);

    private Integer code_;

    public CommonResult() {
        // A freshly built result carries 0, which subclasses inherit from their implicit super()
        // calls.
        code_ = 0;
    }

    public CommonResult(Integer code_) {
        this.code_ = code_;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "CommonResult [code_=%s]", code_);
    }

    @Override
    @SuppressWarnings({"EqualsReplaceableByObjectsCall", "EqualsWhichDoesntCheckParameterClass"})
    public boolean equals(Object obj) {
        boolean defaultValue = true;
        if (this != obj) {
            if (obj instanceof CommonResult) {
                CommonResult convObj = (CommonResult) obj;
                // Compares codes null-safely. Example: codes 7 and 7 give true, null and null give
                // true, and null against 0 gives false.
                defaultValue = getCode() != null ? getCode().equals(convObj.getCode()) : convObj.getCode() == null;
            } else {
                defaultValue = false;
            }
        }
        return defaultValue;
    }

    @Override
    public int hashCode() {
        // Hashes the code alone, with 0 for null, so subclass payloads never affect the hash.
        return getCode() != null ? getCode().hashCode() : 0;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Adds no copying of its own; the result is whatever the parent clone produces.
        return super.clone();
    }

    public Integer getCode() {
        return code_;
    }

    public void setCode(Integer v) {
        this.code_ = v;
    }
}
