/*
 * Implements the wine service over HTTP with four operations: listing wines, fetching one wine,
 * adding a wine and editing a wine. Each operation builds its own web service on first use, with a
 * JSON parser and a mapping model factory for its result type. It also builds a reverse model
 * factory that turns the caller's input object into a key/value map. The map becomes the
 * parameters of a request whose URL is looked up from WebServiceUrlManager by a WebServiceConst
 * key, and the request is started with the caller's listener. cancel and isStarted act on
 * whichever of the four services exist so far.
 */
package com.norbetec.pictawine.platforms.webservices.classes.wines;

import com.zaltarix.libraries.foundation.classes.factories.MappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseMappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseModelFactory;
import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.classes.parsers.JsonParser;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.network.classes.requests.HttpRequestFactory;
import com.zaltarix.libraries.network.interfaces.webservices.IHttpWebService;
import com.norbetec.pictawine.domains.classes.criterias.WineCriteria;
import com.norbetec.pictawine.domains.classes.criterias.WinesCriteria;
import com.norbetec.pictawine.domains.classes.data.WineData;
import com.norbetec.pictawine.domains.classes.data.WineEditData;
import com.norbetec.pictawine.domains.classes.results.WineResult;
import com.norbetec.pictawine.domains.classes.results.WinesResult;
import com.norbetec.pictawine.domains.interfaces.wines.IWineService;
import com.norbetec.pictawine.platforms.webservices.classes.WebServiceUrlManager;
import com.norbetec.pictawine.platforms.webservices.classes.httpwebservices.PWHttpWebService;
import com.norbetec.pictawine.platforms.webservices.interfaces.WebServiceConst;
import com.norbetec.pictawine.platforms.webservices.proxies.wines.WineResultProxy;
import com.norbetec.pictawine.platforms.webservices.proxies.wines.WinesResultProxy;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.wines.WineDataReverseProxy;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.wines.WineEditDataReverseProxy;

import java.util.Map;

public class WineWebservice implements IWineService {

    /**
     * One service per operation, so a running wines request and a running addWine request never
     * share or replace each other's request; each field stays null until its operation is first
     * called.
     */
    private IHttpWebService<WinesResult> winesWebService;
    private IHttpWebService<WineResult> wineWebService;
    private IHttpWebService<WineResult> addWineWebService;
    private IHttpWebService<WineResult> editWineWebService;

    /**
     * Paired with the services above and also created lazily, one per operation, because add and
     * edit need their own reverse proxies while the two lookups use the generic one.
     */
    private ReverseModelFactory winesReverseModelFactory;
    private ReverseModelFactory wineReverseModelFactory;
    private ReverseModelFactory addWineReverseModelFactory;
    private ReverseModelFactory editWineReverseModelFactory;

    /**
     * The null checks let this run before any operation has been called; only services already
     * created receive cancel.
     */
    @Override
    public void cancel() {
        if (winesWebService != null) {
            winesWebService.cancel();
        }
        if (wineWebService != null) {
            wineWebService.cancel();
        }
        if (addWineWebService != null) {
            addWineWebService.cancel();
        }
        if (editWineWebService != null) {
            editWineWebService.cancel();
        }
    }

    /**
     * True when at least one created service reports started, false before any call. For example,
     * after only wines() has started, the first term is true and the rest are never evaluated.
     */
    @Override
    public boolean isStarted() {
        return (winesWebService != null && winesWebService.isStarted()) || (wineWebService != null && wineWebService.isStarted()) || (addWineWebService != null && addWineWebService.isStarted()) || (editWineWebService != null && editWineWebService.isStarted());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void wines(WinesCriteria aWinesCriteria, ITaskResultListener<WinesResult> aResultListener) {
        if (winesWebService == null) {
            // Parser and model factory are set before the field is assigned, so a non-null field
            // always holds a configured service.
            PWHttpWebService<WinesResult> webService = new PWHttpWebService<>();
            webService.setParser(new JsonParser());
            webService.setModelFactory(new MappingModelFactory(new WinesResultProxy()));
            winesWebService = webService;
        }
        if (winesReverseModelFactory == null) {
            winesReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }

        // The criteria object is flattened through the generic ReverseModelProxy into the map sent
        // as request data.
        Map<String, Object> data = winesReverseModelFactory.newMap(aWinesCriteria);

        // GET with a form-urlencoded content type; unlike the other three operations, no timeout
        // is set here, so the request keeps whatever getRequest gives it.
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("GET", WebServiceUrlManager.getSharedInstance().getUrl(WebServiceConst.WINE_WINES_KEY), data, "application/x-www-form-urlencoded");

        // The service is reused across calls, so cancel runs on it before the new request replaces
        // the old one and start is called.
        winesWebService.cancel();
        winesWebService.setRequest(request);
        winesWebService.start(aResultListener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void wine(WineCriteria aWineCriteria, ITaskResultListener<WineResult> aResultListener) {
        if (wineWebService == null) {
            PWHttpWebService<WineResult> webService = new PWHttpWebService<>();
            webService.setParser(new JsonParser());
            webService.setModelFactory(new MappingModelFactory(new WineResultProxy()));
            wineWebService = webService;
        }
        if (wineReverseModelFactory == null) {
            wineReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }

        Map<String, Object> data = wineReverseModelFactory.newMap(aWineCriteria);

        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("GET", WebServiceUrlManager.getSharedInstance().getUrl(WebServiceConst.WINE_WINE_KEY), data, "application/x-www-form-urlencoded");
        // Same 20000 timeout value as addWine and editWine.
        request.setTimeout(20000);

        wineWebService.cancel();
        wineWebService.setRequest(request);
        wineWebService.start(aResultListener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void addWine(WineData aWineData, ITaskResultListener<WineResult> aResultListener) {
        if (addWineWebService == null) {
            PWHttpWebService<WineResult> webService = new PWHttpWebService<>();
            webService.setParser(new JsonParser());
            webService.setModelFactory(new MappingModelFactory(new WineResultProxy()));
            addWineWebService = webService;
        }
        if (addWineReverseModelFactory == null) {
            // Uses WineDataReverseProxy rather than the generic proxy to build the map from the
            // WineData.
            addWineReverseModelFactory = new ReverseMappingModelFactory(new WineDataReverseProxy());
        }

        Map<String, Object> data = addWineReverseModelFactory.newMap(aWineData);

        // POST with an application/json content type, unlike the form-encoded GETs of the two
        // lookups.
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("POST", WebServiceUrlManager.getSharedInstance().getUrl(WebServiceConst.WINE_ADD_WINE_KEY), data, "application/json");
        request.setTimeout(20000);

        addWineWebService.cancel();
        addWineWebService.setRequest(request);
        addWineWebService.start(aResultListener);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void editWine(WineEditData aWineEditData, ITaskResultListener<WineResult> aResultListener) {
        if (editWineWebService == null) {
            PWHttpWebService<WineResult> webService = new PWHttpWebService<>();
            webService.setParser(new JsonParser());
            webService.setModelFactory(new MappingModelFactory(new WineResultProxy()));
            editWineWebService = webService;
        }
        if (editWineReverseModelFactory == null) {
            // WineEditDataReverseProxy maps the edit payload; the result side reuses
            // WineResultProxy like wine() and addWine().
            editWineReverseModelFactory = new ReverseMappingModelFactory(new WineEditDataReverseProxy());
        }

        Map<String, Object> data = editWineReverseModelFactory.newMap(aWineEditData);

        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("POST", WebServiceUrlManager.getSharedInstance().getUrl(WebServiceConst.WINE_EDIT_WINE_KEY), data, "application/json");
        request.setTimeout(20000);

        editWineWebService.cancel();
        editWineWebService.setRequest(request);
        editWineWebService.start(aResultListener);
    }
}
