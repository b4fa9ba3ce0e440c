/*
 * Fetches the country list over HTTP: countries turns the search criteria into a parameter map,
 * sends it as a form-encoded GET to the URL registered under the countries key, and starts the
 * single web service this class keeps with the caller's listener. The web service and the reverse
 * factory are built on the first call and reused afterwards, so cancel and isStarted only act once
 * countries has run.
 */
package com.norbetec.pictawine.platforms.webservices.classes.addresses;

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
import com.norbetec.pictawine.domains.classes.results.CountriesResult;
import com.norbetec.pictawine.domains.interfaces.addresses.IAddressService;
import com.norbetec.pictawine.platforms.webservices.classes.WebServiceUrlManager;
import com.norbetec.pictawine.platforms.webservices.classes.httpwebservices.PWHttpWebService;
import com.norbetec.pictawine.platforms.webservices.proxies.addresses.CountriesResultProxy;

import java.util.Map;

public class AddressWebservice implements IAddressService {

    /**
     * Created lazily by countries with a JSON parser and a mapping factory that builds
     * CountriesResult; it stays null until then, which cancel and isStarted both check for.
     */
    private IHttpWebService<CountriesResult> countriesWebService;

    private ReverseModelFactory countriesReverseModelFactory;

    @Override
    public void cancel() {
        if (this.countriesWebService != null) {
            this.countriesWebService.cancel();
        }
    }

    @Override
    public boolean isStarted() {
        // A service that was never created reports false rather than throwing.
        return this.countriesWebService != null && this.countriesWebService.isStarted();
    }

    @Override
    public void countries(SearchCriteria aSearchCriteria, ITaskResultListener<CountriesResult> aResultListener) {
        if (this.countriesWebService == null) {
            PWHttpWebService<CountriesResult> countriesWebService = new PWHttpWebService<>();
            countriesWebService.setParser(new JsonParser());
            countriesWebService.setModelFactory(new MappingModelFactory(new CountriesResultProxy()));
            this.countriesWebService = countriesWebService;
        }
        if (this.countriesReverseModelFactory == null) {
            this.countriesReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }
        // SearchCriteria is flattened through the generic ReverseModelProxy, and the resulting
        // entries travel as form-encoded parameters on the GET.
        Map<String, Object> map = this.countriesReverseModelFactory.newMap(aSearchCriteria);
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("GET", WebServiceUrlManager.getSharedInstance().getUrl("ADDRESS_COUNTRIES_KEY"), map, "application/x-www-form-urlencoded");
        // Cancelling before swapping in the new request means a second countries call replaces the
        // earlier one on the shared service instead of both running on it.
        this.countriesWebService.cancel();
        this.countriesWebService.setRequest(request);
        this.countriesWebService.start(aResultListener);
    }
}
