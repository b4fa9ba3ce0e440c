/*
 * Carries one Wine along with the state kept in CommonResult, using the Parcelable creator that
 * the parent's getCreator returns for this class. The constructor and setWine assign the reference
 * directly, so the caller and this result share the same Wine object.
 */
package com.norbetec.pictawine.domains.classes.results;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.wines.Wine;

import java.util.Locale;

public class WineResult extends CommonResult implements java.io.Serializable, Cloneable {
    
    /* <properties> */
    private static final long serialVersionUID = 1L;
    public static final Parcelable.Creator<WineResult> CREATOR = getCreator(WineResult.class);
    
    private Wine wine_;
    /* </properties> */

    /* <constructors> */
    public WineResult() {
    }
    public WineResult(Wine wine) {
        this.wine_ = wine;
    }
    /* </constructors> */

    /* <methods> */
    @Override
    public String toString() {
        return String.format(Locale.US, "WineResult [wine_=%s, #parent=%s]", this.wine_, super.toString());
    }
    
    @Override
    public boolean equals(Object obj) {
        boolean result = this == obj;
        if (!result && super.equals(obj) && obj instanceof WineResult) {
            WineResult convObj = (WineResult)obj;
            // Identity has already returned true above. Otherwise the parent's equals must pass,
            // and then two null wines count as equal while a single null does not.
            result = getWine() != null ? getWine().equals(convObj.getWine()) : getWine() == convObj.getWine();
        }
            return result;
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public Wine getWine() {
        return this.wine_;
    }

    public void setWine(Wine v) {
        this.wine_ = v;
    }
    /* </methods> */
}

// vi:ai:tabstop=4 shiftwidth=4 expandtab
