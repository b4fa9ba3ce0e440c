/*
 * Implements the two network steps of OAuth 1.0 for a given configuration. `getRequestToken`
 * fetches a request token. `getAuthorizeURL` builds the user-facing URL and remembers that token.
 * `getAccessToken` reads the verifier from the callback URL and exchanges it. Both steps share one
 * `HttpOAuthAuthorization`, whose token is swapped before each request, and each step has its own
 * lazily created web service that parses a query-string response into an `OAuthToken`.
 */
package com.zaltarix.libraries.network.classes.authorizations.oauth;

import com.zaltarix.libraries.foundation.classes.factories.MappingModelFactory;
import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.builders.URLBuilder;
import com.zaltarix.libraries.network.classes.parameters.HttpParameter;
import com.zaltarix.libraries.network.classes.parsers.QueryStringParser;
import com.zaltarix.libraries.network.classes.requests.HttpURLEncodedRequest;
import com.zaltarix.libraries.network.classes.utils.StringUtils;
import com.zaltarix.libraries.network.classes.webservices.HttpModelTransformerWebService;
import com.zaltarix.libraries.network.classes.webservices.HttpWebService;
import com.zaltarix.libraries.network.interfaces.authorization.oauth.IOAuthConfiguration;
import com.zaltarix.libraries.network.interfaces.authorization.oauth.IOAuthService;

import java.net.URL;
import java.util.Map;

/**
 * The OAuthWebService can be used to request an access token using an IOAuthService.
 *
 */
public class OAuthWebService implements IOAuthService {

    /**
     * Shared by both steps. The consumer key and secret are read from the configuration once, in
     * the constructor.
     */
    private HttpOAuthAuthorization authorization;
    private IOAuthConfiguration configuration;
    private HttpWebService<OAuthToken> oauthRequestTokenWebService;
    private HttpWebService< OAuthToken> oauthAccessTokenWebService;
    /**
     * The token last passed to `getAuthorizeURL`, used to supply the token secret when signing the
     * access-token request.
     */
    private OAuthToken requestToken;

    //----------------------------
    // Initialize
    //----------------------------

    /**
     * Creates an new OAuth web service
     *
     * @param configuration the OAuth configuration
     */
    public OAuthWebService(IOAuthConfiguration configuration) {
        this.configuration = configuration;
        this.authorization = new HttpOAuthAuthorization(this.configuration.getConsumerKey(), this.configuration.getConsumerSecret());
    }

    //----------------------------
    // IOAuthService
    //----------------------------

    @Override
    public IOAuthConfiguration getConfiguration() {
        return this.configuration;
    }

    protected HttpOAuthAuthorization getAuthorization() {
        return this.authorization;
    }

    /**
     * Each call returns a new proxy. Subclasses can return one mapped to a different token class.
     */
    protected ModelProxy getTokenProxy() {
        return new OAuthTokenProxy();
    }

    @Override
    public void getRequestToken(ITaskResultListener<OAuthToken> aResultListener) {
        this.getRequestToken(null, aResultListener);
    }

    @Override
    public void getRequestToken(URL callbackURL, ITaskResultListener<OAuthToken> aResultListener) {
        // Created on first use and reused afterwards. The response is parsed as a query string and
        // mapped through the token proxy.
        if (this.oauthRequestTokenWebService == null) {
            HttpModelTransformerWebService<OAuthToken> modelTransformerWebService = new HttpModelTransformerWebService<OAuthToken>();
            modelTransformerWebService.setParser(new QueryStringParser());
            modelTransformerWebService.setModelFactory(new MappingModelFactory(this.getTokenProxy()));
            this.oauthRequestTokenWebService = modelTransformerWebService;
        }
        // Clears any token so the request-token call is signed with consumer credentials only,
        // using an empty token secret.
        this.authorization.setToken(null);
        HttpURLEncodedRequest request = new HttpURLEncodedRequest(this.configuration.getRequestTokenURL());
        if(callbackURL != null) {
            request.setParameter(new HttpParameter("oauth_callback", callbackURL.toString()));
        }
        request.setAuthorization(this.authorization);
        // Cancels any earlier request still running before the same web service is reused.
        this.oauthRequestTokenWebService.cancel();
        this.oauthRequestTokenWebService.setRequest(request);
        this.oauthRequestTokenWebService.start(aResultListener);
    }

    @Override
    public boolean isStarted() {
        // True while either step is in progress.
        return (this.oauthRequestTokenWebService != null && this.oauthRequestTokenWebService.isStarted())
                || (this.oauthAccessTokenWebService != null && this.oauthAccessTokenWebService.isStarted());
    }

    @Override
    public void cancel() {
        if (this.oauthRequestTokenWebService != null) {
            this.oauthRequestTokenWebService.cancel();
        }
        if (this.oauthAccessTokenWebService != null) {
            this.oauthAccessTokenWebService.cancel();
        }
    }

    @Override
    public URL getAuthorizeURL(OAuthToken requestToken) {
        URLBuilder builder = new URLBuilder(this.getConfiguration().getAuthorizationURL());
        // Side effect: the token must reach `getAuthorizeURL` before `getAccessToken` for its
        // secret to be used. A null token is not accepted here, since its `getToken` is called.
        this.requestToken = requestToken;
        builder.setQueryParameter("oauth_token", requestToken.getToken());
        return builder.buildURL();
    }

    @Override
    public void getAccessToken(URL responseURL, ITaskResultListener<OAuthToken> aResultListener) {
        // A callback such as "...?oauth_token=abc&oauth_verifier=xyz" yields both values needed
        // below.
        Map<String, String> params = StringUtils.hashTableFromQueryString(responseURL.getQuery());
        String oauthVerifier = params.get("oauth_verifier");
        String oauthToken = params.get("oauth_token");
        // If either value is missing, a malformed-URL error goes to the listener, or nowhere when
        // the listener is null.
        if (oauthVerifier != null && oauthToken != null) {
            if (this.oauthAccessTokenWebService == null) {
                HttpModelTransformerWebService<OAuthToken> modelTransformerWebService = new HttpModelTransformerWebService<OAuthToken>();
                modelTransformerWebService.setParser(new QueryStringParser());
                modelTransformerWebService.setModelFactory(new MappingModelFactory(this.getTokenProxy()));
                this.oauthAccessTokenWebService = modelTransformerWebService;
            }
            // The access-token request is signed with the request token (and its secret) matching the
            // token in the callback URL, or with the callback token alone if none matches.
            if (this.requestToken != null && oauthToken.equals(this.requestToken.getToken())) {
                this.authorization.setToken(this.requestToken);
            } else {
                this.authorization.setToken(new OAuthToken(oauthToken));
            }
            HttpURLEncodedRequest request = new HttpURLEncodedRequest(this.configuration.getAccessTokenURL());
            // The verifier is sent as a form parameter in the access-token request.
            request.setParameter(new HttpParameter("oauth_verifier", oauthVerifier));
            request.setAuthorization(this.authorization);
            // Cancels any earlier access-token request before the shared web service is reused.
            this.oauthAccessTokenWebService.cancel();
            this.oauthAccessTokenWebService.setRequest(request);
            this.oauthAccessTokenWebService.start(aResultListener);
        } else if (aResultListener != null) {
            aResultListener.onResult(new TaskResponse<OAuthToken>(new Exception(String.format("Malformated oauth responseURL '%s'", responseURL))));
        }
    }

}
