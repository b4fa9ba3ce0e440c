/*
 * Extends the OAuth2 web service with token invalidation for an app-context Twitter configuration.
 * invalidateToken posts the token to the configuration's invalidate endpoint through one lazily
 * built JSON web service, then turns the parsed reply into a Boolean for the caller.
 */
package com.zaltarix.libraries.social.twitter.classes.oauth2;

import com.zaltarix.libraries.foundation.classes.parsers.JsonParser;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.authorizations.oauth2.OAuth2Token;
import com.zaltarix.libraries.network.classes.authorizations.oauth2.OAuth2WebService;
import com.zaltarix.libraries.network.classes.requests.HttpURLEncodedRequest;
import com.zaltarix.libraries.network.classes.webservices.HttpWebService;
import com.zaltarix.libraries.social.twitter.interfaces.oauth2.ITWOAuth2Service;
import com.zaltarix.libraries.social.twitter.interfaces.sessions.ITWAppContextConfiguration;

import java.util.Map;

/**
 * Define a Twitter OAuth 2 WebService between Twitter and this application
 *
 * @see ITWOAuth2Service
 */
public class TWOAuth2WebService extends OAuth2WebService implements ITWOAuth2Service {

    /**
     * Reused by every invalidateToken call; a new call cancels any run still pending on it.
     */
    private HttpWebService<Object> mInvalidateTokenWebService;

    /**
     * Create a Twitter OAuth 2 WebService between Twitter and this application
     *
     * @param aConfiguration the Twitter OAuth 2 Configuration
     */
    public TWOAuth2WebService(ITWAppContextConfiguration aConfiguration) {
        super(aConfiguration);
    }

    /**
     * Get the session configuration
     *
     * @return session configuration
     */
    @Override
    public ITWAppContextConfiguration getConfiguration() {
        // The constructor hands an ITWAppContextConfiguration to the base class, which is the type
        // this cast expects.
        return (ITWAppContextConfiguration) super.getConfiguration();
    }

    /**
     * The access token goes in the form body, and the request carries this service's
     * authorization. Invalidation counts as confirmed only when the reply echoes the same token.
     */
    @Override
    public void invalidateToken(final OAuth2Token anOAuth2Token, final ITaskResultListener<Boolean> aResultListener) {
        if (this.mInvalidateTokenWebService == null) {
            this.mInvalidateTokenWebService = new HttpWebService<>();
            this.mInvalidateTokenWebService.setParser(new JsonParser());
        }
        HttpURLEncodedRequest request = new HttpURLEncodedRequest(this.getConfiguration().getOAuth2InvalidateTokenURL());
        request.setParameter("access_token", anOAuth2Token.getAccessToken());
        request.setAuthorization(this.getAuthorization());
        this.mInvalidateTokenWebService.cancel();
        this.mInvalidateTokenWebService.setRequest(request);
        this.mInvalidateTokenWebService.start(new ITaskResultListener<Object>() {
            @Override
            public void onResult(TaskResponse<Object> aTaskResponse) {
                TaskResponse<Boolean> response;
                // A transport or parse failure is passed on as the exception; only a reply that
                // actually arrived is turned into true or false.
                if (aTaskResponse.getException() == null) {
                    Boolean invalidated = false;
                    Object result = aTaskResponse.getResult();
                    // Example: for token abc, a JSON object with access_token abc gives true; a
                    // different value, a missing key, or a reply that is not an object gives
                    // false.
                    if (result instanceof Map) {
                        String accessToken = (String) ((Map) result).get("access_token");
                        if (anOAuth2Token.getAccessToken().equals(accessToken)) {
                            invalidated = true;
                        }
                    }
                    response = new TaskResponse<>(invalidated);
                } else {
                    response = new TaskResponse<>(aTaskResponse.getException());
                }
                // A null listener is allowed; the result is then dropped.
                if (aResultListener != null) {
                    aResultListener.onResult(response);
                }
            }
        });
    }
}
