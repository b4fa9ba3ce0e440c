/*
 * Builds the OAuth2 authorize URL and asks the token endpoint for an OAuth2Token through four
 * grants: client credentials, password, authorization code and refresh. Each grant has its own
 * HttpWebService field, created on first use and reused afterwards, which parses JSON and maps it
 * to a token through OAuth2ModelFactory and the proxy from getTokenProxy. Every grant call cancels
 * that grant's previous request before setting and starting a new one. isStarted and cancel look
 * across all four fields, and all requests share the configuration and the basic client
 * authorization built once in the constructor.
 */
package com.zaltarix.libraries.network.classes.authorizations.oauth2;

import com.zaltarix.libraries.foundation.classes.accounts.Account;
import com.zaltarix.libraries.foundation.classes.parsers.JsonParser;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.authorizations.basic.HttpBasicAuthorization;
import com.zaltarix.libraries.network.classes.builders.URLBuilder;
import com.zaltarix.libraries.network.classes.requests.HttpURLEncodedRequest;
import com.zaltarix.libraries.network.classes.utils.StringUtils;
import com.zaltarix.libraries.network.classes.webservices.HttpModelTransformerWebService;
import com.zaltarix.libraries.network.classes.webservices.HttpWebService;
import com.zaltarix.libraries.network.interfaces.authorization.oauth2.IOAuth2Configuration;
import com.zaltarix.libraries.network.interfaces.authorization.oauth2.IOAuth2Service;

import java.net.URL;
import java.util.Map;

import lombok.Getter;

/**
 * The OAuth 2 web service provide classical request to authorize application to oauth 2 web services
 */
public class OAuth2WebService implements IOAuth2Service {

    /**
     * The web service call to authorize with client credentials
     */
    private HttpWebService<OAuth2Token> oauth2ClientCredentialsAccessTokenWebService;
    /**
     * The web service call to authorize with account credentials
     */
    private HttpWebService<OAuth2Token> oauth2AccountAccessTokenWebService;
    /**
     * The web service call to authorize with the token code
     */
    private HttpWebService<OAuth2Token> oauth2CodeAccessTokenWebService;
    /**
     * The web service call to refresh an oauth2 token
     */
    private HttpWebService<OAuth2Token> oauth2RefreshAccessTokenWebService;
    /**
     * The oauth2 configuration mapper
     */
    @Getter
    private IOAuth2Configuration configuration;
    /**
     * The application client authorization
     */
    @Getter
    private HttpBasicAuthorization authorization;

    /**
     * Base constructor
     *
     * @param configuration configuration mapper
     */
    public OAuth2WebService(IOAuth2Configuration configuration) {
        super();
        this.configuration = configuration;
        // Client id and secret are read once here for the Basic header, so later changes to them
        // in the configuration reach only the body parameters that the code and refresh grants
        // read on each call. A null configuration fails here.
        this.authorization = new HttpBasicAuthorization(new Account(this.configuration.getClientId(), this.configuration.getClientSecret()));
    }

    /**
     * Check if a oauth2 web service is running
     *
     * @return true if a oauth2 web service is running false either
     */
    @Override
    public boolean isStarted() {
        // A null field means that grant was never used, so it counts as not started. The result is
        // true as soon as any one of the four services reports started.
        return (this.oauth2ClientCredentialsAccessTokenWebService != null && this.oauth2ClientCredentialsAccessTokenWebService.isStarted())
                || (this.oauth2AccountAccessTokenWebService != null && this.oauth2AccountAccessTokenWebService.isStarted())
                || (this.oauth2CodeAccessTokenWebService != null && this.oauth2CodeAccessTokenWebService.isStarted())
                || (this.oauth2RefreshAccessTokenWebService != null && this.oauth2RefreshAccessTokenWebService.isStarted());
    }

    /**
     * Cancel all OAuth2 web service
     */
    @Override
    public void cancel() {
        // Services are only cancelled, not cleared, so the next call of the same grant reuses
        // them. Never-used grants are null and skipped.
        if (this.oauth2ClientCredentialsAccessTokenWebService != null) {
            this.oauth2ClientCredentialsAccessTokenWebService.cancel();
        }

        if (this.oauth2AccountAccessTokenWebService != null) {
            this.oauth2AccountAccessTokenWebService.cancel();
        }

        if (this.oauth2CodeAccessTokenWebService != null) {
            this.oauth2CodeAccessTokenWebService.cancel();
        }

        if (this.oauth2RefreshAccessTokenWebService != null) {
            this.oauth2RefreshAccessTokenWebService.cancel();
        }
    }

    /**
     * Get the oauth2 token proxy
     *
     * @return  The oauth2 token proxy instance
     */
    protected OAuth2TokenProxy getTokenProxy() {
        // Called once per grant, when its service is first created, since each factory then keeps
        // its proxy. A subclass can override this to map responses onto a subclass of OAuth2Token
        // through the proxy constructor that takes a class.
        return new OAuth2TokenProxy();
    }

    /**
     * {@inheritDoc}
     *
     * @return The authorize url
     */
    @Override
    public URL getAuthorizeURL() {
        // Same URL with no redirect_uri parameter.
        return this.getAuthorizeURL((URL)null);
    }

    /**
     * {@inheritDoc}
     *
     * @param callbackURL   The super callback url
     * @return The processed authorize url
     */
    @Override
    public URL getAuthorizeURL(URL callbackURL) {
        // Example: client id abc, a callback URL and no scope give a query with
        // response_type=code, client_id=abc and redirect_uri set to the callback's string form,
        // and no scope parameter.
        URLBuilder builder = new URLBuilder(this.configuration.getAuthorizeURL());
        builder.setQueryParameter("response_type", "code");
        builder.setQueryParameter("client_id", this.configuration.getClientId());
        // The callback is optional; without it the provider must fall back on a redirect
        // registered for the client.
        if (callbackURL != null) {
            String callbackURLString = callbackURL.toString();
            builder.setQueryParameter("redirect_uri", callbackURLString);
        }
        if (this.configuration.getScope() != null) {
            builder.setQueryParameter("scope", this.configuration.getScope());
        }
        return builder.buildURL();
    }

    /**
     * Get token from client credentials
     *
     * @param aResultListener The result listener
     */
    @Override
    public void getToken(final ITaskResultListener<OAuth2Token> aResultListener) {
        // On first use, builds a JSON parsing service whose factory throws OAuth2Exception when
        // the response has an error key, instead of returning a token.
        if (this.oauth2ClientCredentialsAccessTokenWebService == null) {
            HttpModelTransformerWebService<OAuth2Token> service = new HttpModelTransformerWebService<OAuth2Token>();
            service.setParser(new JsonParser());
            service.setModelFactory(new OAuth2ModelFactory(this.getTokenProxy()));
            this.oauth2ClientCredentialsAccessTokenWebService = service;
        }
        HttpURLEncodedRequest request = new HttpURLEncodedRequest(this.configuration.getTokenURL());
        if (this.configuration.getScope() != null) {
            request.setParameter("scope", this.configuration.getScope());
        }
        // Only scope and grant_type go in the body; the client proves itself through the Basic
        // header set below.
        request.setParameter("grant_type", "client_credentials");

        request.setAuthorization(this.authorization);

        // The one service instance holds one request, so any earlier client-credentials request is
        // cancelled before its request is replaced.
        this.oauth2ClientCredentialsAccessTokenWebService.cancel();
        this.oauth2ClientCredentialsAccessTokenWebService.setRequest(request);
        this.oauth2ClientCredentialsAccessTokenWebService.start(aResultListener);
    }

    /**
     * Get token from the code returned in the callback url
     *
     * @param responseURL     The receive response url
     * @param aResultListener The result listener
     */
    @Override
    public void getToken(URL responseURL, final ITaskResultListener<OAuth2Token> aResultListener) {
        // The code and any error arrive as query parameters of the URL the web view stopped on. A
        // null map sends the call to the malformed-URL branch at the bottom.
        Map<String, String> params = StringUtils.hashTableFromQueryString(responseURL.getQuery());
        if (params != null) {
            String verifier = params.get("code");
            // The redirect_uri sent to the token endpoint is the response URL stripped of its
            // whole query. For a response whose query is code=xyz&state=1, the value is that URL
            // with no query, which must match the redirect_uri given at the authorize step.
            URLBuilder builder = new URLBuilder(responseURL);
            builder.removeAllQueryParameters();
            String callbackURLString = builder.buildURL().toString();

            if (verifier != null && callbackURLString != null) {

                if (this.oauth2CodeAccessTokenWebService == null) {
                    HttpModelTransformerWebService<OAuth2Token> service = new HttpModelTransformerWebService<OAuth2Token>();
                    service.setParser(new JsonParser());
                    service.setModelFactory(new OAuth2ModelFactory(this.getTokenProxy()));
                    this.oauth2CodeAccessTokenWebService = service;
                }
                HttpURLEncodedRequest request = new HttpURLEncodedRequest(this.configuration.getTokenURL());
                if (this.configuration.getScope() != null) {
                    request.setParameter("scope", this.configuration.getScope());
                }
                // Unlike the other grants, this one sets no Basic header: client id and secret
                // travel in the form body next to the code.
                request.setParameter("code", verifier);
                request.setParameter("redirect_uri", callbackURLString);
                request.setParameter("grant_type", "authorization_code");
                request.setParameter("client_id", this.configuration.getClientId());
                request.setParameter("client_secret", this.configuration.getClientSecret());

                this.oauth2CodeAccessTokenWebService.cancel();
                this.oauth2CodeAccessTokenWebService.setRequest(request);
                this.oauth2CodeAccessTokenWebService.start(aResultListener);
            } else if (aResultListener != null) {
                String errorStr = params.get("error");
                Exception e = (errorStr != null) ?
                        new RuntimeException("oauth2 error received " + errorStr)
                        :
                        new RuntimeException(String.format("Malformated oauth2 responseURL '%s'", responseURL.toString()));
                aResultListener.onResult(new TaskResponse<OAuth2Token>(e));
            }
        } else if (aResultListener != null) {
            // Reached when the query could not be turned into a parameter map.
            Exception e = new RuntimeException(String.format("Malformated oauth2 responseURL '%s'", responseURL.toString()));
            aResultListener.onResult(new TaskResponse<OAuth2Token>(e));
        }
    }

    /**
     * Get token from account id and password
     *
     * @param account         The account
     * @param aResultListener The result listener
     */
    @Override
    public void getToken(Account account, final ITaskResultListener<OAuth2Token> aResultListener) {
        // Same lazy creation as the other grants, kept in a separate field so a password request
        // never cancels a request of another grant.
        if (this.oauth2AccountAccessTokenWebService == null) {
            HttpModelTransformerWebService<OAuth2Token> service = new HttpModelTransformerWebService<OAuth2Token>();
            service.setParser(new JsonParser());
            service.setModelFactory(new OAuth2ModelFactory(this.getTokenProxy()));
            this.oauth2AccountAccessTokenWebService = service;
        }
        HttpURLEncodedRequest request = new HttpURLEncodedRequest(this.configuration.getTokenURL());
        if (this.configuration.getScope() != null) {
            request.setParameter("scope", this.configuration.getScope());
        }
        // Resource-owner password grant: the account must be non-null, and its username and
        // password go in the body while the client authenticates through the Basic header.
        request.setParameter("grant_type", "password");
        request.setParameter("username", account.getUsername());
        request.setParameter("password", account.getPassword());

        request.setAuthorization(this.authorization);

        this.oauth2AccountAccessTokenWebService.cancel();
        this.oauth2AccountAccessTokenWebService.setRequest(request);
        this.oauth2AccountAccessTokenWebService.start(aResultListener);
    }

    /**
     * Refresh a access token
     *
     * @param token           The token to refresh
     * @param aResultListener The result listener
     */
    @Override
    public void refreshToken(final OAuth2Token token, final ITaskResultListener<OAuth2Token> aResultListener) {
        if (this.oauth2RefreshAccessTokenWebService == null) {
            HttpModelTransformerWebService<OAuth2Token> service = new HttpModelTransformerWebService<OAuth2Token>();
            service.setParser(new JsonParser());
            service.setModelFactory(new OAuth2ModelFactory(this.getTokenProxy()));
            this.oauth2RefreshAccessTokenWebService = service;
        }
        // Each refresh builds a fresh request from the current configuration, so a changed scope
        // or token URL takes effect on the next refresh.
        HttpURLEncodedRequest request = new HttpURLEncodedRequest(this.configuration.getTokenURL());
        if (this.configuration.getScope() != null) {
            request.setParameter("scope", this.configuration.getScope());
        }
        request.setParameter("grant_type", "refresh_token");
        // The token argument must be non-null; it is read here and again in the callback below.
        request.setParameter("refresh_token", token.getRefreshToken());
        // Client id and secret are sent both in the body and through the Basic header below.
        request.setParameter("client_id", this.configuration.getClientId());
        request.setParameter("client_secret", this.configuration.getClientSecret());

        request.setAuthorization(this.authorization);

        this.oauth2RefreshAccessTokenWebService.cancel();
        this.oauth2RefreshAccessTokenWebService.setRequest(request);
        // The caller's listener is wrapped so the returned token can be patched before the caller
        // sees it.
        this.oauth2RefreshAccessTokenWebService.start(new ITaskResultListener<OAuth2Token>() {
            @Override
            public void onResult(TaskResponse<OAuth2Token> taskResponse) {
                if (taskResponse.getException() == null) {
                    // On success the new token is changed in place before it is handed on; a
                    // successful response is expected to carry a non-null result.
                    OAuth2Token newToken = taskResponse.getResult();
                    // Keep the previous refresh token when the server does not return a new one
                    if (newToken.getRefreshToken() == null) {
                        newToken.setRefreshToken(token.getRefreshToken());
                    }
                }
                // Failures reach the caller unchanged; with a null listener the result, success or
                // failure, is dropped.
                if (aResultListener != null) {
                    aResultListener.onResult(taskResponse);
                }
            }
        });
    }
}
