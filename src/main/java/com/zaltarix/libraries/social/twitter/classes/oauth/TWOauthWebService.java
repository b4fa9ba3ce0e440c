/*
 * Adds two xAuth calls to the base OAuth web service: exchanging an account's username and
 * password for an access token, and requesting a reverse-auth token string. Each call lazily
 * builds its own reusable HTTP web service, clears the token on the shared authorization, and
 * builds a URL-encoded request to an endpoint taken from the configuration. It then cancels any
 * pending run and starts the new one with the caller's listener. Results reach the listener
 * through those web services, not through return values.
 */
package com.zaltarix.libraries.social.twitter.classes.oauth;

import com.zaltarix.libraries.foundation.classes.accounts.Account;
import com.zaltarix.libraries.foundation.classes.factories.MappingModelFactory;
import com.zaltarix.libraries.foundation.classes.models.ModelProxy;
import com.zaltarix.libraries.foundation.classes.parsers.TextParser;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.authorizations.oauth.OAuthToken;
import com.zaltarix.libraries.network.classes.authorizations.oauth.OAuthWebService;
import com.zaltarix.libraries.network.classes.parsers.QueryStringParser;
import com.zaltarix.libraries.network.classes.requests.HttpURLEncodedRequest;
import com.zaltarix.libraries.network.classes.utils.StringUtils;
import com.zaltarix.libraries.network.classes.webservices.HttpModelTransformerWebService;
import com.zaltarix.libraries.network.classes.webservices.HttpWebService;
import com.zaltarix.libraries.network.interfaces.authorization.oauth.IOAuthConfiguration;
import com.zaltarix.libraries.network.interfaces.webservices.IHttpWebService;
import com.zaltarix.libraries.social.twitter.interfaces.oauth.ITWOAuthService;

import java.net.URL;

/**
 * Twitter OAuth WebService
 *
 * @see ITWOAuthService
 */
public class TWOauthWebService extends OAuthWebService implements ITWOAuthService {

    /**
     * Created on the first call that needs it and reused after that; each new call cancels the
     * previous run before its request is replaced.
     */
    private IHttpWebService<OAuthToken> mXauthAccessTokenWebService;
    private IHttpWebService<String> mXauthReverseRequestTokenWebService;

    /**
     * Manage anAuthorization with aConfiguration
     *
     * @param aConfiguration the configuration for anAuthorization
     */
    public TWOauthWebService(IOAuthConfiguration aConfiguration) {
        super(aConfiguration);
    }

    /**
     * {@inheritDoc}
     *
     * @param aCallbackURL    the response URL callback
     * @param aResultListener the listener callback
     */
    @Override
    public void getAccessToken(URL aCallbackURL, ITaskResultListener<OAuthToken> aResultListener) {
        // Only delegates to the base class.
        super.getAccessToken(aCallbackURL, aResultListener);
    }

    /**
     * {@inheritDoc}
     *
     * @return a Twitter OAuth Token Proxy
     */
    @Override
    protected ModelProxy getTokenProxy() {
        // Token parsing uses the Twitter proxy, which ignores the oauth_callback_confirmed key in
        // the reply.
        return new TWOAuthTokenProxy();
    }

    /**
     * {@inheritDoc}
     *
     * @param anAccount      the account
     * @param aResultListener the result listener
     */
    @Override
    public void getAccessTokenWithAccount(Account anAccount, ITaskResultListener<OAuthToken> aResultListener) {
        if (this.mXauthAccessTokenWebService == null) {
            // Built once: the reply body is parsed as a query string and mapped onto an OAuthToken
            // through the Twitter token proxy.
            this.mXauthAccessTokenWebService = new HttpModelTransformerWebService<>();
            ((HttpModelTransformerWebService<OAuthToken>) this.mXauthAccessTokenWebService).setParser(new QueryStringParser());
            ((HttpModelTransformerWebService<OAuthToken>) this.mXauthAccessTokenWebService).setModelFactory(new MappingModelFactory(new TWOAuthTokenProxy()));
        }
        // The authorization is shared with the base service, so clearing its token here means this
        // request, and any later one made with it, goes out without an earlier user token until
        // one is set again.
        if (this.getAuthorization() != null) {
            this.getAuthorization().setToken(null);
        }
        HttpURLEncodedRequest request = new HttpURLEncodedRequest(this.getConfiguration().getAccessTokenURL());
        // Username and password are RFC 3986 encoded before being set, and x_auth_mode is set to
        // client_auth for the password exchange.
        request.setParameter("x_auth_username", StringUtils.RFC3986EncodeString(anAccount.getUsername()));
        request.setParameter("x_auth_password", StringUtils.RFC3986EncodeString(anAccount.getPassword()));
        request.setParameter("x_auth_mode", "client_auth");
        request.setAuthorization(this.getAuthorization());
        this.mXauthAccessTokenWebService.cancel();
        this.mXauthAccessTokenWebService.setRequest(request);
        this.mXauthAccessTokenWebService.start(aResultListener);
    }

    /**
     * {@inheritDoc}
     *
     * @param aResultListener the result listener
     */
    @Override
    public void reverseRequestToken(ITaskResultListener<String> aResultListener) {
        if (this.mXauthReverseRequestTokenWebService == null) {
            // The reply is kept as raw text, so the listener receives the reverse-auth response
            // string unparsed.
            this.mXauthReverseRequestTokenWebService = new HttpWebService<>();
            ((HttpWebService<String>) this.mXauthReverseRequestTokenWebService).setParser(new TextParser());
        }
        if (this.getAuthorization() != null) {
            this.getAuthorization().setToken(null);
        }
        HttpURLEncodedRequest request = new HttpURLEncodedRequest(this.getConfiguration().getRequestTokenURL());
        // Unlike the access-token call, this one goes to the request-token URL and carries only
        // the reverse_auth mode, with no account fields.
        request.setParameter("x_auth_mode", "reverse_auth");
        request.setAuthorization(this.getAuthorization());
        this.mXauthReverseRequestTokenWebService.cancel();
        this.mXauthReverseRequestTokenWebService.setRequest(request);
        this.mXauthReverseRequestTokenWebService.start(aResultListener);
    }

}
