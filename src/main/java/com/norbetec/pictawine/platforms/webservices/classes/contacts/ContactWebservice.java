/*
 * Sends a contact-us form to the server as a JSON POST and passes the parsed reply to the caller's
 * listener. One web service and one reverse model factory are built on the first contactUs call,
 * kept in fields and reused by every later call. cancel and isStarted both act on that same web
 * service. Each call asks the shared service to cancel before it installs the new request, so a
 * repeated call replaces the earlier request instead of adding a second service.
 */
package com.norbetec.pictawine.platforms.webservices.classes.contacts;

import com.zaltarix.libraries.foundation.classes.factories.MappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseMappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseModelFactory;
import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.classes.parsers.JsonParser;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.network.classes.requests.HttpRequestFactory;
import com.zaltarix.libraries.network.interfaces.webservices.IHttpWebService;
import com.norbetec.pictawine.domains.classes.data.ContactUsData;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.interfaces.contacts.IContactService;
import com.norbetec.pictawine.platforms.webservices.classes.WebServiceUrlManager;
import com.norbetec.pictawine.platforms.webservices.classes.httpwebservices.PWHttpWebService;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;

import java.util.Map;

public class ContactWebservice implements IContactService {

    /**
     * Null until the first contactUs call, when it is built with a JSON parser and a model factory
     * that maps the reply into a CommonResult.
     */
    private IHttpWebService<CommonResult> contactUsWebService;
    private ReverseModelFactory contactUsReverseModelFactory;

    @Override
    public void cancel() {
        // If contactUs has never been called there is no service yet, and this does nothing.
        if (this.contactUsWebService != null) {
            this.contactUsWebService.cancel();
        }
    }

    @Override
    public boolean isStarted() {
        // Returns false until contactUs has created the web service at least once, and after that
        // returns whatever the service reports.
        return ((this.contactUsWebService != null) && (this.contactUsWebService.isStarted()));
    }

    @Override
    public void contactUs(ContactUsData aContactUsData, ITaskResultListener<CommonResult> aResultListener) {
        if (this.contactUsWebService == null) {
            PWHttpWebService<CommonResult> webService = new PWHttpWebService<>();
            webService.setParser(new JsonParser());
            webService.setModelFactory(new MappingModelFactory(new CommonResultProxy()));
            this.contactUsWebService = webService;
        }
        if (this.contactUsReverseModelFactory == null) {
            this.contactUsReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }
        // Turns the form data into a name-to-value map, which becomes the request body under the
        // JSON content type below.
        Map<String, Object> parameters = this.contactUsReverseModelFactory.newMap(aContactUsData);
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("POST",
                WebServiceUrlManager.getSharedInstance().getUrl("CONTACT_CONTACT_US_KEY"),
                parameters, "application/json");
        // Cancelling before setRequest means a second contactUs call made before the first
        // finishes does not leave the older request running alongside the new one.
        this.contactUsWebService.cancel();
        this.contactUsWebService.setRequest(request);
        this.contactUsWebService.start(aResultListener);
    }
}
