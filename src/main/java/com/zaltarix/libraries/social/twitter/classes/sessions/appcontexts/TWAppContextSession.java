/*
 * Keeps an application-context Twitter session built on an OAuth2 token, and is obtained through
 * SingletonManager. openSession looks for a token first in memory, then in the shared token store
 * under a fixed key, and finally asks the OAuth2 service for a new one, which it stores. Session
 * state follows the token through setAccessToken, and getApi hands out a lazily built API client
 * only while the state is OPEN. close drops the in-memory token and API, while
 * closeAndClearTokenInformation also removes the stored token.
 */
package com.zaltarix.libraries.social.twitter.classes.sessions.appcontexts;

import android.support.v4.app.FragmentManager;

import com.zaltarix.libraries.foundation.classes.environments.EnvironmentManager;
import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.authorizations.oauth2.OAuth2Token;
import com.zaltarix.libraries.social.classes.tokens.TokenStore;
import com.zaltarix.libraries.social.interfaces.sessions.DGSessionState;
import com.zaltarix.libraries.social.interfaces.sessions.ISession;
import com.zaltarix.libraries.social.interfaces.tokens.ITokenStore;
import com.zaltarix.libraries.social.twitter.classes.api.platforms.webservices.appcontexts.TWAppContextApiWebServices;
import com.zaltarix.libraries.social.twitter.classes.oauth2.TWOAuth2WebService;
import com.zaltarix.libraries.social.twitter.interfaces.api.ITWAPIServices;
import com.zaltarix.libraries.social.twitter.interfaces.oauth2.ITWOAuth2Service;
import com.zaltarix.libraries.social.twitter.interfaces.sessions.ITWAppContextConfiguration;

public class TWAppContextSession implements ISingleton, ISession {

    /**
     * Key for saving, loading and removing this session's token in the token store.
     */
    public static final String APP_CONTEXT_SESSION_OAUTH_TOKEN_KEY = "dgsocial.tw.app.token";

    /**
     * Null until setAccessToken or setState first runs, so getState can return null on a new
     * session.
     */
    private DGSessionState mState;
    private OAuth2Token mAccessToken;
    private ITWAppContextConfiguration mConfiguration;
    private ITWAPIServices mApi;
    private ITWOAuth2Service mOauth2Service;
    private ITokenStore mTokenStore;

    public static TWAppContextSession getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(TWAppContextSession.class);
    }

    public TWAppContextSession() {
        // The API version comes from the TWAPIVersion environment variable and falls back to 1.1.
        // The configuration puts it before versioned service paths, as in /1.1 followed by the
        // path.
        String version = EnvironmentManager.getSharedInstance().getVariable("TWAPIVersion");
        if (version == null) {
            version = "1.1";
        }
        this.mConfiguration = new TWAppContextConfiguration(version);
    }

    public String getName() {
        return "TwitterApp";
    }

    public ITokenStore getTokenStore() {
        if (this.mTokenStore == null) {
            this.mTokenStore = SingletonManager.getSharedInstance().getSingleton(TokenStore.class);
        }
        return this.mTokenStore;
    }

    /**
     * Built once from the configuration current at that moment; a later setConfiguration does not
     * change a service that already exists.
     */
    public ITWOAuth2Service getOAuth2Service() {
        if (this.mOauth2Service == null) {
            this.mOauth2Service = new TWOAuth2WebService(this.getConfiguration());
        }
        return this.mOauth2Service;
    }

    @Override
    public void openSession(ITaskResultListener<ISession> aResultListener, FragmentManager aFragmentManager) {
        // Delegates with a login behavior of 0.
        this.openSession(0, aResultListener, aFragmentManager);
    }

    @Override
    public void openSession(int aSessionLoginBehavior, final ITaskResultListener<ISession> resultListener, FragmentManager aFragmentManager) {
        // A token already in memory answers at once, inside this call, with no store or network
        // access.
        if (this.mAccessToken != null) {
            if (resultListener != null) {
                resultListener.onResult(new TaskResponse<ISession>(this));
            }
        } else {
            this.getTokenStore().getToken(new ITaskResultListener<OAuth2Token>() {
                @Override
                public void onResult(TaskResponse<OAuth2Token> aTokenTaskResponse) {
                    // A store lookup that reports no exception is taken as the token to use; an
                    // exception sends the session to the OAuth2 service instead.
                    if (aTokenTaskResponse.getException() == null) {
                        TWAppContextSession.this.setAccessToken(aTokenTaskResponse.getResult());
                        if (resultListener != null) {
                            resultListener.onResult(new TaskResponse<ISession>(TWAppContextSession.this));
                        }
                    } else {
                        TWAppContextSession.this.getOAuth2Service().getToken(new ITaskResultListener<OAuth2Token>() {
                            @Override
                            public void onResult(TaskResponse<OAuth2Token> aTaskResponse) {
                                TaskResponse<ISession> response;
                                if (aTaskResponse.getException() == null) {
                                    OAuth2Token token = aTaskResponse.getResult();
                                    // mTokenStore is already set here because getTokenStore ran
                                    // before the lookup. The new token is saved under the session
                                    // key first, so a later openSession after close finds it in
                                    // the store.
                                    TWAppContextSession.this.mTokenStore.storeToken(token, OAuth2Token.class, TWAppContextSession.APP_CONTEXT_SESSION_OAUTH_TOKEN_KEY);
                                    TWAppContextSession.this.setAccessToken(token);
                                    response = new TaskResponse<>(TWAppContextSession.this);
                                } else {
                                    // A failed fetch leaves the token and state unchanged and
                                    // passes the exception to the listener.
                                    response = new TaskResponse<>(aTaskResponse.getException());
                                }
                                if (resultListener != null) {
                                    resultListener.onResult(response);
                                }
                            }
                        });
                    }
                }
            }, OAuth2Token.class, TWAppContextSession.APP_CONTEXT_SESSION_OAUTH_TOKEN_KEY);
        }
    }

    /**
     * Drops the in-memory token and API but keeps the stored token, so a later openSession can
     * reuse it. mState becomes CLOSED.
     */
    @Override
    public void close() {
        this.setApi(null);
        this.setAccessToken(null);
    }

    @Override
    public void closeAndClearTokenInformation() {
        // Removing the stored token first means the next openSession has to fetch a new one from
        // the OAuth2 service.
        this.getTokenStore().removeToken(TWAppContextSession.APP_CONTEXT_SESSION_OAUTH_TOKEN_KEY);
        this.close();
    }

    @Override
    public boolean isShareAllowed() {
        // Sharing is not supported here; share and handleApplicationEvent do nothing.
        return false;
    }

    @Override
    public void share() {

    }

    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {

    }

    @Override
    public DGSessionState getState() {
        return this.mState;
    }

    /**
     * Sets the state directly without touching the token, so the two can disagree until the next
     * setAccessToken.
     */
    public void setState(DGSessionState aState) {
        this.mState = aState;
    }

    public OAuth2Token getAccessToken() {
        return this.mAccessToken;
    }

    public void setAccessToken(OAuth2Token anAccessToken) {
        // State follows the token: a non-null token gives OPEN and null gives CLOSED.
        this.mAccessToken = anAccessToken;
        if (this.mAccessToken != null) {
            if (this.mState != DGSessionState.OPEN) {
                this.mState = DGSessionState.OPEN;
            }
        } else {
            this.mState = DGSessionState.CLOSED;
        }
    }

    public ITWAppContextConfiguration getConfiguration() {
        return this.mConfiguration;
    }

    public void setConfiguration(ITWAppContextConfiguration aConfiguration) {
        this.mConfiguration = aConfiguration;
    }

    /**
     * Returns null unless the state is OPEN. The client is created on first use and kept until
     * setApi replaces it, as close does with null.
     */
    public ITWAPIServices getApi() {
        if (this.mState == DGSessionState.OPEN) {
            if (this.mApi == null) {
                this.mApi = new TWAppContextApiWebServices(this);
            }
            return this.mApi;
        } else {
            return null;
        }
    }

    public void setApi(ITWAPIServices aApi) {
        this.mApi = aApi;
    }
}
