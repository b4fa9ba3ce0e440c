/*
 * Stand-in for Caldroid's CaldroidFragment (com.roomorama.caldroid). The app calls members that no
 * served version has (per-date background resources read and removed by date), so this is a small
 * month grid written from the app's calls. It has no resources of its own: its views are made in
 * code.
 */
package com.roomorama.caldroid;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A month calendar, opening on the current month: a title between previous and next month
 * buttons, the week day names, then one row a week from Sunday to Saturday. Weeks cover the month
 * (six rows when SIX_WEEKS_IN_CALENDAR).
 * <p>
 * Each date can have a background resource: a code given by the host (this app gives 0, 1 or 2).
 * refreshView shows it as the cell's background colour at that index of BACKGROUND_COLORS.
 * <p>
 * A day cell holds two empty layers under the day number, with the host's ids named calendar_rv1
 * and calendar_rv2 when the host has them, as a host cell layout would.
 */
public class CaldroidFragment extends Fragment {

    /**
     * Argument: whether the month can be changed by swiping. Accepted; this grid pages through its
     * buttons only.
     */
    public static final String ENABLE_SWIPE = "enableSwipe";

    /**
     * Argument: whether every month shows six weeks. True by default.
     */
    public static final String SIX_WEEKS_IN_CALENDAR = "sixWeeksInCalendar";

    private static final int[] BACKGROUND_COLORS = {0xFFE8C4CC, 0xFFD0D0D0, 0xFFB03050};

    private static final String[] CELL_LAYER_ID_NAMES = {"calendar_rv1", "calendar_rv2"};

    private final Map<Date, Integer> backgroundResourceForDates = new HashMap<>();

    private CaldroidListener caldroidListener;

    private int month;

    private int year;

    private boolean sixWeeksInCalendar = true;

    private TextView monthTitleTextView;

    private LinearLayout weeksLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();
        this.month = today.get(Calendar.MONTH) + 1;
        this.year = today.get(Calendar.YEAR);

        Bundle args = getArguments();
        if (args != null) {
            this.sixWeeksInCalendar = args.getBoolean(SIX_WEEKS_IN_CALENDAR, true);
        }

        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);

        Button previousButton = new Button(context);
        previousButton.setText("<");
        previousButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                prevMonth();
            }
        });

        this.monthTitleTextView = new TextView(context);
        this.monthTitleTextView.setGravity(Gravity.CENTER);

        Button nextButton = new Button(context);
        nextButton.setText(">");
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextMonth();
            }
        });

        header.addView(previousButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        header.addView(this.monthTitleTextView, new LinearLayout.LayoutParams(
                0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        header.addView(nextButton, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(header, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout weekDays = new LinearLayout(context);
        weekDays.setOrientation(LinearLayout.HORIZONTAL);
        String[] weekDayNames = new DateFormatSymbols(Locale.getDefault()).getShortWeekdays();
        for (int day = Calendar.SUNDAY; day <= Calendar.SATURDAY; day++) {
            TextView weekDay = new TextView(context);
            weekDay.setGravity(Gravity.CENTER);
            weekDay.setText(weekDayNames[day].toUpperCase(Locale.getDefault()));
            weekDays.addView(weekDay, new LinearLayout.LayoutParams(
                    0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(weekDays, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        this.weeksLayout = new LinearLayout(context);
        this.weeksLayout.setOrientation(LinearLayout.VERTICAL);
        root.addView(this.weeksLayout, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        refreshView();

        if (this.caldroidListener != null) {
            this.caldroidListener.onChangeMonth(this.month, this.year);
            this.caldroidListener.onCaldroidViewCreated();
        }

        return root;
    }

    @Override
    public void onDestroyView() {
        this.monthTitleTextView = null;
        this.weeksLayout = null;
        super.onDestroyView();
    }

    public void setCaldroidListener(CaldroidListener caldroidListener) {
        this.caldroidListener = caldroidListener;
    }

    /**
     * Shows the previous month and tells the listener.
     */
    public void prevMonth() {
        this.month--;
        if (this.month < 1) {
            this.month = 12;
            this.year--;
        }
        onMonthChanged();
    }

    /**
     * Shows the next month and tells the listener.
     */
    public void nextMonth() {
        this.month++;
        if (this.month > 12) {
            this.month = 1;
            this.year++;
        }
        onMonthChanged();
    }

    private void onMonthChanged() {
        refreshView();
        if (this.caldroidListener != null) {
            this.caldroidListener.onChangeMonth(this.month, this.year);
        }
    }

    //<editor-fold desc="Background resources">
    public void setBackgroundResourceForDates(Map<Date, Integer> backgroundResourceForDates) {
        for (Map.Entry<Date, Integer> entry : backgroundResourceForDates.entrySet()) {
            this.backgroundResourceForDates.put(dayOf(entry.getKey()), entry.getValue());
        }
    }

    public void setBackgroundResourceForDate(int backgroundResource, Date date) {
        this.backgroundResourceForDates.put(dayOf(date), backgroundResource);
    }

    /**
     * @return the date's background resource, or null when it has none
     */
    public Integer getBackgroundResourceForDate(Date date) {
        return this.backgroundResourceForDates.get(dayOf(date));
    }

    public void removeBackgroundResourceForDate(Date date) {
        this.backgroundResourceForDates.remove(dayOf(date));
    }
    //</editor-fold>

    /**
     * Redraws the month title and the day cells with the current background resources. Does nothing
     * before the views exist or after they are destroyed.
     */
    public void refreshView() {
        if (this.weeksLayout == null) {
            return;
        }
        Context context = this.weeksLayout.getContext();

        Calendar first = Calendar.getInstance();
        first.clear();
        first.set(this.year, this.month - 1, 1);
        this.monthTitleTextView.setText(
                new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(first.getTime()));

        int leadingDays = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int weeks = this.sixWeeksInCalendar
                ? 6
                : (leadingDays + first.getActualMaximum(Calendar.DAY_OF_MONTH) + 6) / 7;

        Calendar day = (Calendar) first.clone();
        day.add(Calendar.DAY_OF_MONTH, -leadingDays);

        float density = context.getResources().getDisplayMetrics().density;
        this.weeksLayout.removeAllViews();
        for (int w = 0; w < weeks; w++) {
            LinearLayout week = new LinearLayout(context);
            week.setOrientation(LinearLayout.HORIZONTAL);
            for (int d = 0; d < 7; d++) {
                week.addView(makeDayCell(context, day.getTime(), day.get(Calendar.MONTH) == this.month - 1),
                        new LinearLayout.LayoutParams(0, (int) (40 * density), 1));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            this.weeksLayout.addView(week, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private View makeDayCell(Context context, final Date date, boolean inMonth) {
        final FrameLayout cell = new FrameLayout(context);

        for (String idName : CELL_LAYER_ID_NAMES) {
            View layer = new View(context);
            int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
            if (id != 0) {
                layer.setId(id);
            }
            cell.addView(layer, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        TextView dayNumber = new TextView(context);
        dayNumber.setGravity(Gravity.CENTER);
        dayNumber.setText(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
        dayNumber.setTextColor(inMonth ? Color.BLACK : Color.GRAY);
        cell.addView(dayNumber, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Integer backgroundResource = this.backgroundResourceForDates.get(date);
        if (backgroundResource != null) {
            cell.setBackgroundColor(BACKGROUND_COLORS[Math.abs(backgroundResource) % BACKGROUND_COLORS.length]);
        }

        cell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (caldroidListener != null) {
                    caldroidListener.onSelectDate(date, cell);
                }
            }
        });
        cell.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (caldroidListener != null) {
                    caldroidListener.onLongClickDate(date, cell);
                }
                return true;
            }
        });
        return cell;
    }

    /**
     * The date's day at midnight, the form every date is kept and given in.
     */
    private static Date dayOf(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }
}
