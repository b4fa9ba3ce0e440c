/*
 * Declares one calendar query: a CalendarCriteria goes in and a CalendarResult comes back through
 * the listener.
 */
package com.norbetec.pictawine.domains.interfaces.calendars;

import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.norbetec.pictawine.domains.classes.criterias.CalendarCriteria;
import com.norbetec.pictawine.domains.classes.results.CalendarResult;

public interface ICalendarService extends ICancelableTask {
    void calendar(CalendarCriteria criteria, ITaskResultListener<CalendarResult> listener);
}
