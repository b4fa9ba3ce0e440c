/*
 * Supplies the OAuth consumer key and secret and the request-token, authorize and access-token
 * URLs for a user-context session. Each value is built on its first request and then cached in a
 * field. Credentials come from variables in the shared EnvironmentManager. URLs come from the
 * inherited getUrlForServicePath, for the API version passed to the constructor.
 */
package com.zaltarix.libraries.social.twitter.classes.sessions.usercontexts;

import com.zaltarix.libraries.foundation.classes.environments.EnvironmentManager;
import com.zaltarix.libraries.social.twitter.classes.configurations.TWConfiguration;
import com.zaltarix.libraries.social.twitter.interfaces.sessions.ITWUserContextConfiguration;

import java.net.URL;

public class TWUserContextConfiguration extends TWConfiguration implements ITWUserContextConfiguration {

    private String mConsumerKey;
    private String mConsumerSecret;
    private URL mOauthRequestTokenURL;
    private URL mOauthAuthorizeURL;
    private URL mOauthAccessTokenURL;

    public TWUserContextConfiguration(String aVersion) {
        super(aVersion);
    }

    @Override
    public String getConsumerKey() {
        // A null from the environment is not cached, so each call repeats the lookup until the
        // variable exists.
        if (this.mConsumerKey == null) {
            this.mConsumerKey = EnvironmentManager.getSharedInstance().getVariable("TWConsumerKey");
        }
        return this.mConsumerKey;
    }

    @Override
    public String getConsumerSecret() {
        if (this.mConsumerSecret == null) {
            // Same rule as the key: a missing secret is looked up again on every call.
            this.mConsumerSecret = EnvironmentManager.getSharedInstance().getVariable("TWConsumerSecret");
        }
        return this.mConsumerSecret;
    }

    @Override
    public URL getRequestTokenURL() {
        if (this.mOauthRequestTokenURL == null) {
            // The path is relative, so the inherited method decides the host and version prefix;
            // the result is cached on the first non-null value.
            this.mOauthRequestTokenURL = this.getUrlForServicePath("/oauth/request_token");
        }
        return this.mOauthRequestTokenURL;
    }

    @Override
    public URL getAuthorizationURL() {
        if (this.mOauthAuthorizeURL == null) {
            this.mOauthAuthorizeURL = this.getUrlForServicePath("/oauth/authorize");
        }
        return this.mOauthAuthorizeURL;
    }

    @Override
    public URL getAccessTokenURL() {
        if (this.mOauthAccessTokenURL == null) {
            this.mOauthAccessTokenURL = this.getUrlForServicePath("/oauth/access_token");
        }
        return this.mOauthAccessTokenURL;
    }
}
