/*
 * Wraps a nullable Integer year in a parcelable value object. It uses the shared creator from
 * AbstractParcelable. equals and hashCode compare only that integer, and both treat a null year as
 * a value of its own.
 */
package com.norbetec.pictawine.application.formfragments;

import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;

public class Year extends AbstractParcelable {

    public static final Parcelable.Creator<Year> CREATOR = getCreator(Year.class);

    private Integer year;

    public Year() {
        super();
    }

    public Year(Integer year) {
        this.year = year;
    }

    public Integer getYear() {
        return year;
    }

    public void setYear(Integer year) {
        this.year = year;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = this == obj;
        if (!result && obj instanceof Year) {
            Year convObj = (Year) obj;
            // When this year is null, the == check is true only if the other year is also null.
            if (this.getYear() != null) {
                result = this.getYear().equals(convObj.getYear());
            } else {
                result = this.getYear() == convObj.getYear();
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        // A null year hashes to 0, which keeps this consistent with equals for two null years.
        return year != null ? year.hashCode() : 0;
    }
}
