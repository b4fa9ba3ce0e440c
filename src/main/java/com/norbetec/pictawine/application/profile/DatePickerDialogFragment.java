/*
 * Wraps a platform date picker dialog in a support DialogFragment and reports the picked day to a
 * DatePickerDialogFragmentListener. The day is tagged with an int, so one listener can serve
 * several fields. Callers build it with a newInstance overload and may call setDate, setMinDate,
 * setMaxDate or setCancelable. They must do so before the dialog is created, because
 * onCreateDialog reads those fields only then. The picked date comes back set to local midnight.
 */
package com.norbetec.pictawine.application.profile;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class DatePickerDialogFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    /**
     * Null until setDate receives a date, and while all three are null the dialog opens on today.
     * Month is zero-based, as in Calendar.
     */
    private Integer day;
    private Integer month;
    private Integer year;
    private DatePickerDialogFragmentListener listener;
    private int elementTag;
    private boolean cancelable;
    /**
     * Epoch milliseconds. The default 0 means no bound, and any value of 0 or less is ignored when
     * the dialog is built.
     */
    private long minDate;
    private long maxDate;

    public static DatePickerDialogFragment newInstance(DatePickerDialogFragmentListener listener, int elementTag) {
        DatePickerDialogFragment fragment = new DatePickerDialogFragment();
        fragment.setListener(listener);
        fragment.setElementTag(elementTag);
        return fragment;
    }

    public static DatePickerDialogFragment newInstance(DatePickerDialogFragmentListener listener, int elementTag, long minDate) {
        DatePickerDialogFragment fragment = newInstance(listener, elementTag);
        fragment.setMinDate(minDate);
        return fragment;
    }

    public static DatePickerDialogFragment newInstance(DatePickerDialogFragmentListener listener, int elementTag, long minDate, long maxDate) {
        DatePickerDialogFragment fragment = newInstance(listener, elementTag, minDate);
        fragment.setMaxDate(maxDate);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        if (day == null && month == null && year == null) {
            final Calendar calendar = Calendar.getInstance();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            day = calendar.get(Calendar.DAY_OF_MONTH);
        }
        // The anonymous subclass sends the listener a null date for this tag whenever the dialog
        // stops.
        final DatePickerDialog datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day) {
            @Override
            public void onStop() {
                if (listener != null) {
                    listener.onDateSet(elementTag, null);
                }
            }
        };
        datePickerDialog.setCancelable(cancelable);
        // DatePickerDialog.getDatePicker exists only from Honeycomb on, so older devices get no
        // bounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (minDate > 0) {
                datePickerDialog.getDatePicker().setMinDate(minDate);
            }
            if (maxDate > 0) {
                datePickerDialog.getDatePicker().setMaxDate(maxDate);
            }
        }
        return datePickerDialog;
    }

    /**
     * A null date leaves any earlier values, or the today default, in place.
     */
    public void setDate(Date date) {
        if (date != null) {
            final Calendar c = Calendar.getInstance();
            c.setTime(date);
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH);
            day = c.get(Calendar.DAY_OF_MONTH);
        }
    }

    public void setMinDate(long minDate) {
        this.minDate = minDate;
    }

    public void setMaxDate(long maxDate) {
        this.maxDate = maxDate;
    }

    public void setElementTag(int elementTag) {
        this.elementTag = elementTag;
    }

    public void setListener(DatePickerDialogFragmentListener listener) {
        this.listener = listener;
    }

    /**
     * Only stores the flag, which onCreateDialog later applies to the dialog itself.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        if (this.listener != null) {
            final Calendar c = Calendar.getInstance();
            // set keeps the current time of day from getInstance, so the hour is forced to 0 and
            // the smaller fields are cleared. A pick made at 14:37:12.500 still yields
            // 00:00:00.000 on the chosen day.
            c.set(year, month, day);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.clear(Calendar.MINUTE);
            c.clear(Calendar.SECOND);
            c.clear(Calendar.MILLISECOND);
            this.listener.onDateSet(this.elementTag, c.getTime());
        }
    }
}
