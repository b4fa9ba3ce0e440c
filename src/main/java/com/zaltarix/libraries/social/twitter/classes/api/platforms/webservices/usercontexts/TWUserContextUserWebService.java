/*
 * Checks the session's credentials against the account/verify_credentials.json endpoint and
 * delivers the parsed user to a listener. One HTTP web service is created on first use and then
 * reused. Each call builds a fresh signed request, cancels any earlier one and starts the new one,
 * and isStarted and cancel act on that shared object.
 */
package com.zaltarix.libraries.social.twitter.classes.api.platforms.webservices.usercontexts;

import com.zaltarix.libraries.foundation.classes.factories.MappingModelFactory;
import com.zaltarix.libraries.foundation.classes.parsers.JsonParser;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.builders.URLBuilder;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.network.classes.webservices.HttpModelTransformerWebService;
import com.zaltarix.libraries.network.interfaces.webservices.IHttpWebService;
import com.zaltarix.libraries.social.twitter.classes.api.domains.classes.TWUser;
import com.zaltarix.libraries.social.twitter.classes.api.platforms.webservices.proxies.TWUserProxy;
import com.zaltarix.libraries.social.twitter.classes.sessions.usercontexts.TWUserContextSession;
import com.zaltarix.libraries.social.twitter.interfaces.api.ITWUserService;

import java.util.Map;

public class TWUserContextUserWebService extends TWAbstractUserContextService implements ITWUserService {

    /**
     * This stays null until the first verifyCredentials call, so before then isStarted is false
     * and cancel does nothing.
     */
    private IHttpWebService<TWUser> mVerifyTokenWebService;

    public TWUserContextUserWebService(TWUserContextSession aSession) {
        super(aSession);
    }

    @Override
    public boolean isStarted() {
        return mVerifyTokenWebService != null ? mVerifyTokenWebService.isStarted() : false;
    }

    @Override
    public void cancel() {
        if (mVerifyTokenWebService != null) {
            mVerifyTokenWebService.cancel();
        }
    }

    @Override
    public void verifyCredentials(Map<String, Object> aParameters, ITaskResultListener<TWUser> aResultListener) {
        if (mVerifyTokenWebService == null) {
            // The service is configured only once: JSON responses are parsed and then mapped into
            // a TWUser through TWUserProxy.
            HttpModelTransformerWebService<TWUser> verifyTokenWebService = new HttpModelTransformerWebService<>();
            verifyTokenWebService.setParser(new JsonParser());
            verifyTokenWebService.setModelFactory(new MappingModelFactory(new TWUserProxy()));
            mVerifyTokenWebService = verifyTokenWebService;
        }
        // The service path is joined to the configuration's versioned base URL, and the caller's
        // map becomes the query string.
        URLBuilder builder = new URLBuilder(this.getSession().getConfiguration().getVersionedUrlForServicePath("/account/verify_credentials.json"));
        builder.setQueryParameters(aParameters);
        HttpRequest request = new HttpRequest(builder.buildURL());
        // The request is signed with the inherited OAuth authorization, which is built from the
        // session on first use and then cached.
        request.setAuthorization(this.getAuthorization());
        // Any request still running is stopped before the new one is swapped in, so overlapping
        // calls leave only the latest one active.
        mVerifyTokenWebService.cancel();
        mVerifyTokenWebService.setRequest(request);
        mVerifyTokenWebService.start(aResultListener);
    }

}
