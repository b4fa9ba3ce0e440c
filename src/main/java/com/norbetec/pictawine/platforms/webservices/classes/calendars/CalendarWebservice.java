/*
 * Loads calendar data over HTTP: calendar converts a CalendarCriteria into request parameters
 * through a calendar-specific reverse proxy, sends them as a form-encoded GET to the URL under the
 * calendar key, and starts a web service that parses the JSON reply into a CalendarResult for the
 * listener. The web service and reverse factory are built on first use and kept, so later calls
 * reuse the same instances.
 */
package com.norbetec.pictawine.platforms.webservices.classes.calendars;

import com.zaltarix.libraries.foundation.classes.factories.MappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseMappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseModelFactory;
import com.zaltarix.libraries.foundation.classes.parsers.JsonParser;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.network.classes.requests.HttpRequestFactory;
import com.zaltarix.libraries.network.interfaces.webservices.IHttpWebService;
import com.norbetec.pictawine.domains.classes.criterias.CalendarCriteria;
import com.norbetec.pictawine.domains.classes.results.CalendarResult;
import com.norbetec.pictawine.domains.interfaces.calendars.ICalendarService;
import com.norbetec.pictawine.platforms.webservices.classes.WebServiceUrlManager;
import com.norbetec.pictawine.platforms.webservices.classes.httpwebservices.PWHttpWebService;
import com.norbetec.pictawine.platforms.webservices.proxies.calendars.CalendarResultProxy;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.calendars.CalendarCriteriaReverseProxy;

import java.util.Map;

public class CalendarWebservice implements ICalendarService {

    /**
     * Stays null until calendar is first called; cancel and isStarted treat null as nothing to
     * stop and not started.
     */
    private IHttpWebService<CalendarResult> calendarWebService;

    private ReverseModelFactory calendarReverseModelFactory;

    @Override
    public void cancel() {
        if (this.calendarWebService != null) {
            this.calendarWebService.cancel();
        }
    }

    @Override
    public boolean isStarted() {
        return this.calendarWebService != null && this.calendarWebService.isStarted();
    }

    @Override
    public void calendar(CalendarCriteria aCalendarCriteria, ITaskResultListener<CalendarResult> aResultListener) {
        if (this.calendarWebService == null) {
            PWHttpWebService<CalendarResult> calendarWebService = new PWHttpWebService<>();
            calendarWebService.setParser(new JsonParser());
            calendarWebService.setModelFactory(new MappingModelFactory(new CalendarResultProxy()));
            this.calendarWebService = calendarWebService;
        }
        if (this.calendarReverseModelFactory == null) {
            // Unlike the search-based services, the criteria are mapped through
            // CalendarCriteriaReverseProxy, so the parameter names and values come from that proxy
            // rather than the generic one.
            this.calendarReverseModelFactory = new ReverseMappingModelFactory(new CalendarCriteriaReverseProxy());
        }
        Map<String, Object> map = this.calendarReverseModelFactory.newMap(aCalendarCriteria);
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("GET", WebServiceUrlManager.getSharedInstance().getUrl("CALENDAR_CALENDAR_KEY"), map, "application/x-www-form-urlencoded");
        // Cancelling first means a repeated calendar call supersedes the previous request on the
        // single shared service instead of running alongside it.
        this.calendarWebService.cancel();
        this.calendarWebService.setRequest(request);
        this.calendarWebService.start(aResultListener);
    }
}
