/*
 * Fetches grape results from the server. A SearchCriteria is flattened into a parameter map and
 * sent as a form-encoded GET to the URL registered under GRAPE_GRAPES_KEY, and the JSON reply is
 * mapped into a GrapesResult handed to the caller's listener. The HTTP service and the reverse
 * factory are both built on the first grapes call and kept for later calls, so cancel and
 * isStarted only act on anything after that first call.
 */
package com.norbetec.pictawine.platforms.webservices.classes.grapes;

import com.zaltarix.libraries.foundation.classes.factories.MappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseMappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseModelFactory;
import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.classes.parsers.JsonParser;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.network.classes.requests.HttpRequestFactory;
import com.zaltarix.libraries.network.interfaces.webservices.IHttpWebService;
import com.norbetec.pictawine.domains.classes.criterias.SearchCriteria;
import com.norbetec.pictawine.domains.classes.results.GrapesResult;
import com.norbetec.pictawine.domains.interfaces.grapes.IGrapeService;
import com.norbetec.pictawine.platforms.webservices.classes.WebServiceUrlManager;
import com.norbetec.pictawine.platforms.webservices.classes.httpwebservices.PWHttpWebService;
import com.norbetec.pictawine.platforms.webservices.proxies.grapes.GrapesResultProxy;

import java.util.Map;

public class GrapeWebservice implements IGrapeService {

    /**
     * Reused for every grapes call and null until the first one, which is why cancel and isStarted
     * check it before use.
     */
    private IHttpWebService<GrapesResult> grapesWebService;

    private ReverseModelFactory grapesReverseModelFactory;

    public GrapeWebservice() {
        super();
    }

    @Override
    public void cancel() {
        if (this.grapesWebService != null) {
            this.grapesWebService.cancel();
        }
    }

    @Override
    public boolean isStarted() {
        boolean started = false;
        // Reports false both before the first grapes call and once the service is no longer
        // started.
        if (this.grapesWebService != null && this.grapesWebService.isStarted()) {
            started = true;
        }
        return started;
    }

    @Override
    public void grapes(SearchCriteria aSearchCriteria, ITaskResultListener<GrapesResult> aResultListener) {
        if (this.grapesWebService == null) {
            PWHttpWebService<GrapesResult> grapesWebService = new PWHttpWebService<>();
            grapesWebService.setParser(new JsonParser());
            grapesWebService.setModelFactory(new MappingModelFactory(new GrapesResultProxy()));
            this.grapesWebService = grapesWebService;
        }
        if (this.grapesReverseModelFactory == null) {
            // Built from the generic ReverseModelProxy rather than a criteria-specific reverse
            // proxy.
            this.grapesReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }
        Map<String, Object> parameters = this.grapesReverseModelFactory.newMap(aSearchCriteria);
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("GET", WebServiceUrlManager.getSharedInstance().getUrl("GRAPE_GRAPES_KEY"), parameters, "application/x-www-form-urlencoded");
        // Stops any earlier grapes request on the shared service before its request is replaced,
        // so the previous request is not left running alongside the new one.
        this.grapesWebService.cancel();
        this.grapesWebService.setRequest(request);
        this.grapesWebService.start(aResultListener);
    }
}
