/*
 * Adds a start and end date to the inherited user criteria, comparing both dates in equals once
 * the parent check passes.
 */
package com.norbetec.pictawine.domains.classes.criterias;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

public class CalendarCriteria extends UserIdentifiableCriteria implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<CalendarCriteria> CREATOR = getCreator(CalendarCriteria.class);

    private Date startDate_;
    private Date endDate_;

    public CalendarCriteria() {

    }

    /**
     * Sets only the two dates; inherited fields are left to the parent's no-argument constructor.
     */
    public CalendarCriteria(Date startDate_, Date endDate_) {
        this.startDate_ = startDate_;
        this.endDate_ = endDate_;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "CalendarCriteria [startDate_=%s, endDate_=%s, #parent=%s]", startDate_, endDate_, super.toString());
    }

    /**
     * The parent comparison must succeed before either date is looked at; then start and end dates
     * are compared by Date.equals, which matches on the same millisecond instant, with two nulls
     * counting as equal.
     */
    @Override
    public boolean equals(Object obj) {
        boolean equals = true;
        if (this != obj) {
            if (super.equals(obj) && obj instanceof CalendarCriteria) {
                CalendarCriteria convObj = (CalendarCriteria)obj;
                if ((getStartDate() != null) ? !getStartDate().equals(convObj.getStartDate()) : getStartDate() != convObj.getStartDate()) {
                    equals = false;
                } else if ((getEndDate() != null) ? !getEndDate().equals(convObj.getEndDate()) : getEndDate() != convObj.getEndDate()) {
                    equals = false;
                }
            } else {
                equals = false;
            }
        }
        return equals;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        CalendarCriteria cloneObj = (CalendarCriteria)super.clone();
        return cloneObj;
    }

    public Date getStartDate() {
        return startDate_;
    }

    public void setStartDate(Date v) {
        startDate_ = v;
    }

    public Date getEndDate() {
        return endDate_;
    }

    public void setEndDate(Date v) {
        endDate_ = v;
    }

}
