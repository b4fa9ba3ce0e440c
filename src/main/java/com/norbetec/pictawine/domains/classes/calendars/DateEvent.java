/*
 * Pairs a date with an Integer count. It is parcelable through the AbstractParcelable creator and
 * is Serializable and Cloneable. Two events are equal when both fields match, with two nulls in
 * the same field counting as a match.
 */
package com.norbetec.pictawine.domains.classes.calendars;

import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;

import java.io.Serializable;
import java.util.Date;
import java.util.Locale;

public class DateEvent extends AbstractParcelable implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<DateEvent> CREATOR = AbstractParcelable.getCreator(DateEvent.class);

    private Date date_;

    private Integer count_;

    public DateEvent() {
        super();
    }

    public DateEvent(Date date, Integer count) {
        this.date_ = date;
        this.count_ = count;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "DateEvent [date_=%s, count_=%s]", date_, count_);
    }

    @Override
    public boolean equals(Object object) {
        boolean result = true;
        if(object != this) {
            if (object instanceof DateEvent) {
                DateEvent convObj = (DateEvent) object;
                // Date.equals compares millisecond values, so two distinct Date objects for the
                // same instant match. A non-null count against a null one gives false.
                if ((this.getDate() != null ? !this.getDate().equals(convObj.getDate()) : this.getDate() != convObj.getDate()) ||
                (this.getCount() != null ? !this.getCount().equals(convObj.getCount()) : this.getCount() != convObj.getCount())) {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public Date getDate() {
        // Returns the stored Date itself, so a caller that mutates it changes this event, and the
        // setter likewise keeps the caller's reference.
        return this.date_;
    }

    public void setDate(Date value) {
        this.date_ = value;
    }

    public Integer getCount() {
        return this.count_;
    }

    public void setCount(Integer value) {
        this.count_ = value;
    }
}
