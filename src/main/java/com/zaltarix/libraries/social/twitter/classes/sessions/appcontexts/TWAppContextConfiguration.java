package com.zaltarix.libraries.social.twitter.classes.sessions.appcontexts;

import com.zaltarix.libraries.foundation.classes.environments.EnvironmentManager;
import com.zaltarix.libraries.social.twitter.classes.configurations.TWConfiguration;
import com.zaltarix.libraries.social.twitter.interfaces.sessions.ITWAppContextConfiguration;

import java.net.URL;

/**
 * Api Configuration for an application as a context
 *
 * @see ITWAppContextConfiguration
 */
public class TWAppContextConfiguration extends TWConfiguration implements ITWAppContextConfiguration {

    /**
     * The credentials and URLs are read or built on first access and cached. A null environment
     * value is not cached, so it is looked up again on the next call.
     */
    private String clientId;
    private String clientSecret;
    private URL oauth2TokenURL;
    private URL oauth2InvalidateTokenURL;

    /**
     * Create a context configuration for a Twitter application
     *
     * @param aVersion the twitter api version
     */
    public TWAppContextConfiguration(String aVersion) {
        super(aVersion);
    }

    /**
     * {@inheritDoc}
     *
     * @return the Twitter consumer Key
     */
    @Override
    public String getClientId() {
        if (this.clientId == null) {
            this.clientId = EnvironmentManager.getSharedInstance().getVariable("TWConsumerKey");
        }
        return this.clientId;
    }

    /**
     * {@inheritDoc}
     *
     * @return the Twitter consumer Secret
     */
    @Override
    public String getClientSecret() {
        if (this.clientSecret == null) {
            this.clientSecret = EnvironmentManager.getSharedInstance().getVariable("TWConsumerSecret");
        }
        return this.clientSecret;
    }

    /**
     * The application context uses no scope.
     */
    @Override
    public String getScope() {
        return null;
    }

    /**
     * {@inheritDoc}
     *
     * @return null
     */
    @Override
    public URL getAuthorizeURL() {
        // There is no authorize URL in this context.
        return null;
    }

    /**
     * {@inheritDoc}
     *
     * @return the Twitter OAuth2 token end point
     */
    @Override
    public URL getTokenURL() {
        if (this.oauth2TokenURL == null) {
            this.oauth2TokenURL = this.getUrlForServicePath("/oauth2/token");
        }
        return this.oauth2TokenURL;
    }

    /**
     * Get the invalidate token URL for Twitter OAuth2 Authorization
     *
     * @return the token invalidation end point
     */
    @Override
    public URL getOAuth2InvalidateTokenURL() {
        if (this.oauth2InvalidateTokenURL == null) {
            this.oauth2InvalidateTokenURL = this.getUrlForServicePath("/oauth2/invalidate_token");
        }
        return this.oauth2InvalidateTokenURL;
    }
}
