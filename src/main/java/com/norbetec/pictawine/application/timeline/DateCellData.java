package com.norbetec.pictawine.application.timeline;

import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;

import java.util.Date;
import java.util.Locale;

/**
 * Day separator of the timeline: the date of the first post of a day and that day as it is shown.
 */
public class DateCellData extends AbstractParcelable {

    /**
     * Android rebuilds parcelled instances through this CREATOR.
     */
    public static final Parcelable.Creator<DateCellData> CREATOR = getCreator(DateCellData.class);

    private Date date;

    private String dateString;

    public DateCellData() {
        super();
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getDateString() {
        return dateString;
    }

    public void setDateString(String dateString) {
        this.dateString = dateString;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "DateCellData [date=%s, dateString=%s]", this.date, this.dateString);
    }

    /**
     * Two separators are equal when they show the same day, whatever the time of their dates, so
     * the timeline inserts one separator per day. A null day string equals only another null one.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = this == obj;
        if (!result && obj instanceof DateCellData) {
            DateCellData convObj = (DateCellData) obj;
            if (this.getDateString() != null) {
                result = this.getDateString().equals(convObj.getDateString());
            } else {
                result = convObj.getDateString() == null;
            }
        }
        return result;
    }

    @Override
    public int hashCode() {
        return this.dateString != null ? this.dateString.hashCode() : 0;
    }
}
