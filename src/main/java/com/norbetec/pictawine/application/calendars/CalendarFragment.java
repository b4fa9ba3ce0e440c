/*
 * Shows a month calendar for the connected user inside a parent timeline fragment, marking the
 * days that have events and the current day. onCreateView attaches a CaldroidFragment child with a
 * listener. Each month change asks ICalendarService for event counts over a padded date range, and
 * its callback fills datesHaveEvents and a map from date to background code (0 for an event day, 1
 * for the current day without events, 2 for the current day with events); setCurrentDate later
 * shifts these codes when the current day moves. Tapping a day with events hands it to the
 * parent's timeline, and onStop and onStart cancel and replay a month request that is still in
 * flight.
 */
package com.norbetec.pictawine.application.calendars;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.application.timeline.TimelineParallaxContentFragment;
import com.norbetec.pictawine.domains.classes.calendars.DateEvent;
import com.norbetec.pictawine.domains.classes.criterias.CalendarCriteria;
import com.norbetec.pictawine.domains.classes.results.CalendarResult;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.interfaces.calendars.ICalendarService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class CalendarFragment extends AbstractFragment {

    /**
     * Tag under which onCreateView looks for an existing child calendar before building a new one.
     */
    public static String CALENDAR_TAG = "CALENDAR_TAG";

    private CaldroidFragment caldroidFragment;
    /**
     * Days with at least one event in the last loaded range; onSelectDate tests membership by Date
     * equality, so entries must match the exact day values the calendar passes in.
     */
    private List<Date> datesHaveEvents;
    private IUserManager userManager;
    private ICalendarService calendarService;
    /**
     * Always stored truncated to midnight by setCurrentDate, so it can equal the day keys in the
     * background map.
     */
    private Date currentDate;
    private CaldroidListener caldroidListener;
    /**
     * True from the moment onChangeMonth sends a request until its callback runs, including a
     * failed one; onStop copies it into reissueOnStart.
     */
    private boolean requestPending;
    private boolean reissueOnStart;
    /**
     * Month and year last given to onChangeMonth, replayed unchanged by onStart.
     */
    private int pendingMonth;
    private int pendingYear;

    public static CalendarFragment newInstance(Date currentDate) {
        // Built through the injector rather than a constructor; caldroidFragment is still null
        // here, so setCurrentDate only normalizes and stores the date without touching any
        // backgrounds.
        CalendarFragment cf = DependencyInjectorHelper.inject(CalendarFragment.class);
        cf.setCurrentDate(currentDate);
        return cf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        if (userManager == null) {
            userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        // With no connected user the fragment returns a null view and builds nothing, since
        // onChangeMonth reads that user's token and id for every request.
        if (userManager.getConnectedUser() == null) {
            v = null;
        } else {
            if (calendarService == null) {
                calendarService = DependencyInjectorHelper.inject(ICalendarService.class);
            }
            if (datesHaveEvents == null) {
                datesHaveEvents = new ArrayList<>();
            }

            // Only when no child is found under the tag is a new calendar configured, given a
            // listener and attached.
            caldroidFragment = (CaldroidFragment) getChildFragmentManager().findFragmentByTag(CALENDAR_TAG);

            if (caldroidFragment == null) {
                caldroidFragment = new CaldroidFragment();
                Bundle bundle = new Bundle();
                // Shows only the weeks each month needs and turns off swiping between months.
                bundle.putBoolean(CaldroidFragment.SIX_WEEKS_IN_CALENDAR, false);
                bundle.putBoolean(CaldroidFragment.ENABLE_SWIPE, false);
                caldroidFragment.setArguments(bundle);
                CaldroidListener listener = new CaldroidListener() {

                    @Override
                    public void onSelectDate(Date date, View view) {
                        // A day with events closes the calendar in the parent and refreshes its
                        // timeline to that day; the cast means the parent must be a
                        // TimelineParallaxContentFragment.
                        if (datesHaveEvents != null && datesHaveEvents.contains(date)) {
                            ((TimelineParallaxContentFragment)getParentFragment()).toggleCalendarLayout();
                            ((TimelineParallaxContentFragment)getParentFragment()).refreshTimeline(date);
                        } else {
                            view.findViewById(R.id.calendar_rv1).setSelected(true);
                            view.findViewById(R.id.calendar_rv2).setSelected(true);
                        }
                    }

                    @Override
                    public void onChangeMonth(int month, int year) {
                        // Cleared before the new request so days from the previous range cannot be
                        // tapped while the answer is pending.
                        if (datesHaveEvents != null) {
                            datesHaveEvents.clear();
                        }
                        requestPending = true;
                        pendingMonth = month;
                        pendingYear = year;

                        // The range steps back one month from the given month, treating the
                        // incoming month as one more than Calendar's zero-based index: for month 3
                        // it covers month index 2, from 7 days before its first day to 7 days
                        // after its last, so the padding days shown from the neighbouring months
                        // are included.
                        Calendar startDate = Calendar.getInstance();
                        startDate.set(year, month, 1);
                        startDate.add(Calendar.MONTH, -1);
                        startDate.add(Calendar.DAY_OF_MONTH, -7);

                        Calendar endDate = Calendar.getInstance();
                        endDate.set(year, month, 1);
                        endDate.add(Calendar.MONTH, -1);
                        // getActualMaximum gives that month's real length, for example 28, 30 or
                        // 31, so the end lands on its last day before the 7 days are added.
                        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.getActualMaximum(Calendar.DATE));
                        endDate.add(Calendar.DAY_OF_MONTH, 7);

                        CalendarCriteria calendarCriteria = new CalendarCriteria();
                        calendarCriteria.setToken(userManager.getConnectedUser().getToken());
                        calendarCriteria.setUserId(userManager.getConnectedUser().getId());
                        calendarCriteria.setStartDate(startDate.getTime());
                        calendarCriteria.setEndDate(endDate.getTime());

                        calendarService.calendar(calendarCriteria, new AbstractPWTaskResultListener<CalendarResult>() {
                            @Override
                            public void onResult(TaskResponse<CalendarResult> response) {
                                super.onResult(response);
                                // Cleared before the checks so that even a failed response ends
                                // the pending state and a later stop does not replay it.
                                requestPending = false;
                                // Any error, non-OK code or empty event list leaves the earlier
                                // backgrounds as they were, with datesHaveEvents still empty.
                                if (response.getException() != null || response.getResult() == null || response.getResult().getCode() != ResultCode.OK || response.getResult().getDateEvents() == null || response.getResult().getDateEvents().isEmpty()) {
                                    return;
                                }

                                HashMap<Date, Integer> datesWithEventBgRes = new HashMap<>();
                                // The current day is seeded with code 1 so it stays marked even
                                // when it has no events.
                                datesWithEventBgRes.put(currentDate, 1);

                                for (DateEvent dateEvent : response.getResult().getDateEvents()) {
                                    if (dateEvent.getCount() > 0) {
                                        datesHaveEvents.add(dateEvent.getDate());
                                        // For example, if the current day has 3 events it ends
                                        // with code 2, while another day with 1 event gets code 0;
                                        // days with a zero count get no entry.
                                        if (dateEvent.getDate().equals(currentDate)) {
                                            if (datesWithEventBgRes.containsKey(currentDate)) {
                                                datesWithEventBgRes.remove(currentDate);
                                            }
                                            datesWithEventBgRes.put(dateEvent.getDate(), 2);
                                        } else {
                                            datesWithEventBgRes.put(dateEvent.getDate(), 0);
                                        }
                                    }
                                }

                                // Applies the whole map at once, then redraws so the new
                                // backgrounds show.
                                caldroidFragment.setBackgroundResourceForDates(datesWithEventBgRes);
                                caldroidFragment.refreshView();
                            }
                        });
                    }

                    @Override
                    public void onLongClickDate(Date date, View view) {
                    }


                    @Override
                    public void onCaldroidViewCreated() {
                    }
                };

                caldroidFragment.setCaldroidListener(listener);
                // Kept so onStart can replay onChangeMonth through the same listener.
                caldroidListener = listener;
                getChildFragmentManager().beginTransaction().replace(R.id.fragment_calendar_layout, caldroidFragment).commit();
            }
        }
        return v;
    }

    public Date getCurrentDate() {
        return currentDate;
    }

    public void setCurrentDate(Date currentDate) {
        // Truncation to midnight makes the stored date comparable with the calendar's day values.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(currentDate);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        boolean dateChanged = false;
        Integer bgRes;
        // Before moving, the old current day is demoted: code 2 falls back to 0 (still an event
        // day) and code 1 is removed entirely.
        if (caldroidFragment != null && !this.currentDate.equals(calendar.getTime())) {
            dateChanged = true;
            bgRes = caldroidFragment.getBackgroundResourceForDate(this.currentDate);
            if (bgRes != null) {
                if (bgRes == 2) {
                    bgRes = 0;
                    caldroidFragment.setBackgroundResourceForDate(bgRes, this.currentDate);
                } else if (bgRes == 1) {
                    caldroidFragment.removeBackgroundResourceForDate(this.currentDate);
                }
            }
        }
        this.currentDate = calendar.getTime();
        // The new current day is promoted: code 0 becomes 2, no entry becomes 1, and an existing 1
        // or 2 is kept.
        if (caldroidFragment != null && dateChanged) {
            bgRes = caldroidFragment.getBackgroundResourceForDate(this.currentDate);
            if (bgRes != null) {
                if (bgRes == 0) {
                    bgRes = 2;
                }
            } else {
                bgRes = 1;
            }
            caldroidFragment.setBackgroundResourceForDate(bgRes, this.currentDate);
            caldroidFragment.refreshView();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_calendar;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The flag is reset before the replay, and onChangeMonth sets requestPending again for the
        // new request.
        if (reissueOnStart && caldroidListener != null) {
            reissueOnStart = false;
            caldroidListener.onChangeMonth(pendingMonth, pendingYear);
        }
    }

    @Override
    public void onStop() {
        // Stops calendar service work when the fragment stops, before its callback can update
        // caldroidFragment. A pending month request is issued again on start.
        reissueOnStart = requestPending;
        if (calendarService != null) {
            calendarService.cancel();
        }
        super.onStop();
    }

}
