/*
 * Carries a list of date events alongside the result code inherited from CommonResult, and is
 * parcelled through a CREATOR obtained from the parent's factory. The no-argument path leaves the
 * code at 0 through the parent constructor, and the list stays null until one is passed in or
 * added. Equality first asks the parent to compare codes, then compares the lists. hashCode is
 * inherited and uses only the code, so equal objects still share a hash.
 */
package com.norbetec.pictawine.domains.classes.results;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.calendars.DateEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Result holding a list of date events.
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public class CalendarResult extends CommonResult implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /** CalendarResult creator.*/
    public static final Parcelable.Creator<CalendarResult> CREATOR = getCreator(CalendarResult.class);

    private List<DateEvent> dateEvents_;

    public CalendarResult() { }

    public CalendarResult(List<DateEvent> dateEvents_) {
        // Stores the caller's list itself rather than a copy, so later changes the caller makes to
        // it show up here.
        this.dateEvents_ = dateEvents_;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "CalendarResult [dateEvents_=%s, #parent=%s]", dateEvents_, super.toString());
    }

    @Override
    @SuppressWarnings({"EqualsReplaceableByObjectsCall", "EqualsWhichDoesntCheckParameterClass"})
    public boolean equals(Object obj) {
        boolean defaultValue = true;
        if (this != obj) {
            if (super.equals(obj) && obj instanceof CalendarResult) {
                CalendarResult convObj = (CalendarResult) obj;
                // Example: two results with code 0 and null lists skip this branch, match on
                // identity below and stay equal. A null list against a non-null one falls to the
                // else and gives false.
                if (getDateEvents() != null) {
                    defaultValue = getDateEvents().equals(convObj.getDateEvents());
                } else if (getDateEvents() == convObj.getDateEvents()) {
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

    public List<DateEvent> getDateEvents() {
        return dateEvents_;
    }

    public void setDateEvents(List<DateEvent> v) {
        // Copies into a fresh ArrayList so the caller's list is not shared; a null argument makes
        // the ArrayList constructor throw NullPointerException.
        dateEvents_ = new ArrayList<>(v);
    }

    public boolean containsDateEvent(DateEvent dateEvent) {
        return dateEvents_ != null ? dateEvents_.contains(dateEvent) : false;
    }

    public void addDateEvent(DateEvent dateEvent) {
        if (dateEvents_ == null) {
            // Creates the list lazily, so adding to a result built with no list still works.
            dateEvents_ = new ArrayList<>();
        }
        dateEvents_.add(dateEvent);
    }

    public DateEvent getDateEvent(int index) {
        // A null list yields null for any index, but once a list exists an out-of-range index
        // throws IndexOutOfBoundsException.
        return dateEvents_ != null ? dateEvents_.get(index) : null;
    }

    public void removeDateEvent(DateEvent dateEvent) {
        if (dateEvents_ != null) {
            dateEvents_.remove(dateEvent);
        }
    }

    public void removeAllDateEvents() {
        if (dateEvents_ != null) {
            dateEvents_.clear();
        }
    }
}
