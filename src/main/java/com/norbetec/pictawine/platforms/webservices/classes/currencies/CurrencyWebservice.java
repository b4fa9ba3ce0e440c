/*
 * Fetches a currency list from the server with a GET request built from search criteria and
 * delivers the parsed CurrenciesResult to a listener. The web service and reverse model factory
 * are created lazily on the first currencies call and reused afterwards. cancel and isStarted both
 * work on that single web service. Each call cancels the service's current request before
 * installing and starting the new one.
 */
package com.norbetec.pictawine.platforms.webservices.classes.currencies;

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
import com.norbetec.pictawine.domains.classes.results.CurrenciesResult;
import com.norbetec.pictawine.domains.interfaces.currencies.ICurrencyService;
import com.norbetec.pictawine.platforms.webservices.classes.WebServiceUrlManager;
import com.norbetec.pictawine.platforms.webservices.classes.httpwebservices.PWHttpWebService;
import com.norbetec.pictawine.platforms.webservices.proxies.currencies.CurrenciesResultProxy;

import java.util.Map;

public class CurrencyWebservice implements ICurrencyService {

    /**
     * Stays null until currencies runs, when its model factory is set to turn the parsed JSON
     * reply into a CurrenciesResult.
     */
    private IHttpWebService<CurrenciesResult> currenciesWebService;
    private ReverseModelFactory currenciesReverseModelFactory;

    @Override
    public void cancel() {
        // If currencies has never been called there is no service yet, and this does nothing.
        if (this.currenciesWebService != null) {
            this.currenciesWebService.cancel();
        }
    }

    @Override
    public boolean isStarted() {
        // False before the first currencies call, otherwise whatever the web service reports.
        return ((this.currenciesWebService != null) && (this.currenciesWebService.isStarted()));
    }

    @Override
    public void currencies(SearchCriteria aSearchCriteria, ITaskResultListener<CurrenciesResult> aResultListener) {
        if (this.currenciesWebService == null) {
            PWHttpWebService<CurrenciesResult> webService = new PWHttpWebService<>();
            webService.setParser(new JsonParser());
            webService.setModelFactory(new MappingModelFactory(new CurrenciesResultProxy()));
            this.currenciesWebService = webService;
        }
        if (this.currenciesReverseModelFactory == null) {
            this.currenciesReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }
        // The criteria fields become a parameter map that is sent form-encoded with GET rather
        // than as a JSON body, unlike the POST endpoints.
        Map<String, Object> parameters = this.currenciesReverseModelFactory.newMap(aSearchCriteria);
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("GET",
                WebServiceUrlManager.getSharedInstance().getUrl("CURRENCY_CURRENCIES_KEY"),
                parameters, "application/x-www-form-urlencoded");
        // A second search started before the first ends cancels the first on this same service,
        // then the new request replaces it.
        this.currenciesWebService.cancel();
        this.currenciesWebService.setRequest(request);
        this.currenciesWebService.start(aResultListener);
    }
}
