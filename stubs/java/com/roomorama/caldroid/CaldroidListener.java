/*
 * Stand-in for Caldroid's CaldroidListener (com.roomorama.caldroid). Written from the app's calls:
 * the callbacks a CaldroidFragment makes.
 */
package com.roomorama.caldroid;

import android.view.View;

import java.util.Date;

/**
 * Receives the calendar's events. Only onSelectDate must be implemented.
 */
public abstract class CaldroidListener {

    /**
     * A day cell was clicked. date is that day at midnight, view the cell.
     */
    public abstract void onSelectDate(Date date, View view);

    /**
     * A day cell was long-clicked.
     */
    public void onLongClickDate(Date date, View view) {
    }

    /**
     * The month on screen, month from 1 to 12. Called when the views are made and on each paging.
     */
    public void onChangeMonth(int month, int year) {
    }

    /**
     * The calendar's views were made.
     */
    public void onCaldroidViewCreated() {
    }
}
