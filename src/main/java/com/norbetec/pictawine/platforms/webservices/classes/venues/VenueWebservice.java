/*
 * Exposes the venue operations of IVenueService (list venues, fetch one venue, list venue types,
 * add a venue) as HTTP calls, following the same pattern as the user web service. Each operation
 * lazily creates one PWHttpWebService with a JsonParser and a mapping factory for its result type.
 * It also creates one reverse mapping factory that turns the input into a request parameter map. A
 * call builds the request from a method, a URL found by key in the shared WebServiceUrlManager,
 * that map and a content type, then cancels, reconfigures and starts its service with the caller's
 * listener. cancel and isStarted cover only the services already created.
 */
package com.norbetec.pictawine.platforms.webservices.classes.venues;

import com.zaltarix.libraries.foundation.classes.factories.MappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseMappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseModelFactory;
import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.classes.parsers.JsonParser;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.network.classes.requests.HttpRequestFactory;
import com.zaltarix.libraries.network.interfaces.webservices.IHttpWebService;
import com.norbetec.pictawine.domains.classes.criterias.RangeCriteria;
import com.norbetec.pictawine.domains.classes.criterias.VenueCriteria;
import com.norbetec.pictawine.domains.classes.criterias.VenuesCriteria;
import com.norbetec.pictawine.domains.classes.data.VenueData;
import com.norbetec.pictawine.domains.classes.results.VenueResult;
import com.norbetec.pictawine.domains.classes.results.VenueTypesResult;
import com.norbetec.pictawine.domains.classes.results.VenuesResult;
import com.norbetec.pictawine.domains.interfaces.venues.IVenueService;
import com.norbetec.pictawine.platforms.webservices.classes.WebServiceUrlManager;
import com.norbetec.pictawine.platforms.webservices.classes.httpwebservices.PWHttpWebService;
import com.norbetec.pictawine.platforms.webservices.proxies.venues.VenueResultProxy;
import com.norbetec.pictawine.platforms.webservices.proxies.venues.VenueTypesResultProxy;
import com.norbetec.pictawine.platforms.webservices.proxies.venues.VenuesResultProxy;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.venues.VenueCriteriaReverseProxy;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.venues.VenueDataReverseProxy;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.venues.VenuesCriteriaReverseProxy;

import java.util.Map;

public class VenueWebservice implements IVenueService {

    /**
     * One service and reverse factory per operation, null until the first call of that operation
     * and reused afterwards.
     */
    private IHttpWebService<VenuesResult> venuesWebService;
    private ReverseModelFactory venuesReverseModelFactory;

    /**
     * venue and addVenue both produce VenueResult, but each keeps its own service so fetching a
     * venue and adding one can run and be cancelled separately.
     */
    private IHttpWebService<VenueResult> venueWebService;
    private ReverseModelFactory venueReverseModelFactory;

    private IHttpWebService<VenueTypesResult> venueTypesWebService;
    private ReverseModelFactory venueTypesReverseModelFactory;

    private IHttpWebService<VenueResult> addVenueWebService;
    private ReverseModelFactory addVenueReverseModelFactory;

    /**
     * Cancels each of the four services that exists; operations never called have null fields and
     * are skipped.
     */
    @Override
    public void cancel() {
        if (this.venuesWebService != null) {
            this.venuesWebService.cancel();
        }
        if (this.venueWebService != null) {
            this.venueWebService.cancel();
        }
        if (this.venueTypesWebService != null) {
            this.venueTypesWebService.cancel();
        }
        if (this.addVenueWebService != null) {
            this.addVenueWebService.cancel();
        }
    }

    /**
     * Short-circuits on the first created service that reports started; false when no operation
     * has been called yet.
     */
    @Override
    public boolean isStarted() {
        return ((this.venuesWebService != null && this.venuesWebService.isStarted())
                || (this.venueWebService != null && this.venueWebService.isStarted())
                || (this.venueTypesWebService != null && this.venueTypesWebService.isStarted())
                || (this.addVenueWebService != null && this.addVenueWebService.isStarted()));
    }

    @Override
    public void venues(VenuesCriteria aVenuesCriteria, ITaskResultListener<VenuesResult> aResultListener) {
        // Venue listing maps its response with VenuesResultProxy and its VenuesCriteria input with
        // VenuesCriteriaReverseProxy.
        if (this.venuesWebService == null) {
            PWHttpWebService<VenuesResult> aVenuesWebService = new PWHttpWebService<VenuesResult>();
            aVenuesWebService.setParser(new JsonParser());
            aVenuesWebService.setModelFactory(new MappingModelFactory(new VenuesResultProxy()));
            this.venuesWebService = aVenuesWebService;
        }
        if (this.venuesReverseModelFactory == null) {
            this.venuesReverseModelFactory = new ReverseMappingModelFactory(new VenuesCriteriaReverseProxy());
        }
        Map<String, Object> aMap = this.venuesReverseModelFactory.newMap(aVenuesCriteria);
        // The venue list query is sent as a POST with a JSON content type, unlike the single venue
        // and venue types lookups, which are GETs.
        HttpRequest aRequest = HttpRequestFactory.getDefaultInstance().getRequest(
                "POST", WebServiceUrlManager.getSharedInstance().getUrl("VENUE_VENUES_KEY"),
                aMap, "application/json");
        // The reused service is cancelled before its request is swapped for the new one, then
        // started with the new listener.
        this.venuesWebService.cancel();
        this.venuesWebService.setRequest(aRequest);
        this.venuesWebService.start(aResultListener);
    }

    @Override
    public void venue(VenueCriteria aVenueCriteria, ITaskResultListener<VenueResult> aResultListener) {
        if (this.venueWebService == null) {
            PWHttpWebService<VenueResult> aVenueWebService = new PWHttpWebService<VenueResult>();
            aVenueWebService.setParser(new JsonParser());
            aVenueWebService.setModelFactory(new MappingModelFactory(new VenueResultProxy()));
            this.venueWebService = aVenueWebService;
        }
        if (this.venueReverseModelFactory == null) {
            // VenueCriteriaReverseProxy turns the criteria for a single venue into the parameter
            // map of a form-urlencoded GET.
            this.venueReverseModelFactory = new ReverseMappingModelFactory(new VenueCriteriaReverseProxy());
        }
        Map<String, Object> aMap = this.venueReverseModelFactory.newMap(aVenueCriteria);
        HttpRequest aRequest = HttpRequestFactory.getDefaultInstance().getRequest(
                "GET", WebServiceUrlManager.getSharedInstance().getUrl("VENUE_VENUE_KEY"),
                aMap, "application/x-www-form-urlencoded");
        this.venueWebService.cancel();
        this.venueWebService.setRequest(aRequest);
        this.venueWebService.start(aResultListener);
    }

    @Override
    public void venueTypes(RangeCriteria aRangeCriteria, ITaskResultListener<VenueTypesResult> aResultListener) {
        if (this.venueTypesWebService == null) {
            PWHttpWebService<VenueTypesResult> aVenueTypesWebService = new PWHttpWebService<VenueTypesResult>();
            aVenueTypesWebService.setParser(new JsonParser());
            // Venue types results are built through VenueTypesResultProxy.
            aVenueTypesWebService.setModelFactory(new MappingModelFactory(new VenueTypesResultProxy()));
            this.venueTypesWebService = aVenueTypesWebService;
        }
        if (this.venueTypesReverseModelFactory == null) {
            // RangeCriteria is converted by the generic ReverseModelProxy rather than a dedicated
            // reverse proxy.
            this.venueTypesReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }
        Map<String, Object> aMap = this.venueTypesReverseModelFactory.newMap(aRangeCriteria);
        HttpRequest aRequest = HttpRequestFactory.getDefaultInstance().getRequest(
                "GET", WebServiceUrlManager.getSharedInstance().getUrl("VENUE_VENUE_TYPES_KEY"),
                aMap, "application/x-www-form-urlencoded");
        this.venueTypesWebService.cancel();
        this.venueTypesWebService.setRequest(aRequest);
        this.venueTypesWebService.start(aResultListener);
    }

    @Override
    public void addVenue(VenueData aVenueData, ITaskResultListener<VenueResult> aResultListener) {
        if (this.addVenueWebService == null) {
            PWHttpWebService<VenueResult> anAddVenueWebService = new PWHttpWebService<VenueResult>();
            anAddVenueWebService.setParser(new JsonParser());
            // Adding a venue reuses VenueResultProxy, so the listener gets the same result type as
            // a single venue lookup.
            anAddVenueWebService.setModelFactory(new MappingModelFactory(new VenueResultProxy()));
            this.addVenueWebService = anAddVenueWebService;
        }
        if (this.addVenueReverseModelFactory == null) {
            // VenueDataReverseProxy maps the new venue's VenueData into the parameters of a JSON
            // POST.
            this.addVenueReverseModelFactory = new ReverseMappingModelFactory(new VenueDataReverseProxy());
        }
        Map<String, Object> aMap = this.addVenueReverseModelFactory.newMap(aVenueData);
        HttpRequest aRequest = HttpRequestFactory.getDefaultInstance().getRequest(
                "POST", WebServiceUrlManager.getSharedInstance().getUrl("VENUE_ADD_VENUE_KEY"),
                aMap, "application/json");
        // Only addVenue gets an explicit timeout in this class, 20000, set on the request before
        // it is installed; the other venue calls keep whatever timeout the request factory sets.
        aRequest.setTimeout(20000);
        // As elsewhere, the add request still running on this service is cancelled before the new
        // one is set and started.
        this.addVenueWebService.cancel();
        this.addVenueWebService.setRequest(aRequest);
        this.addVenueWebService.start(aResultListener);
    }
}
