/*
 * Runs the single Twitter user-context session. Opening tries three sources in turn: an access
 * token already in memory, then a token loaded from the shared token store under a fixed key,
 * then, for login behavior 1 only, a modal OAuth web login whose token is saved back to the store.
 * setAccessToken moves the state to OPEN or CLOSED, and getApi hands out an API object only while
 * the state is OPEN. The token store, OAuth service and OAuth helper are each created on first
 * use. The helper wraps the service, and the service wraps the configuration current at that
 * moment.
 */
package com.zaltarix.libraries.social.twitter.classes.sessions.usercontexts;

import android.support.v4.app.FragmentManager;

import com.zaltarix.libraries.foundation.classes.environments.EnvironmentManager;
import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.authorizations.oauth.OAuthToken;
import com.zaltarix.libraries.social.classes.tokens.TokenStore;
import com.zaltarix.libraries.social.interfaces.sessions.DGSessionState;
import com.zaltarix.libraries.social.interfaces.sessions.ISession;
import com.zaltarix.libraries.social.interfaces.tokens.ITokenStore;
import com.zaltarix.libraries.social.twitter.classes.api.platforms.webservices.usercontexts.TWUserContextApiWebServices;
import com.zaltarix.libraries.social.twitter.classes.oauth.TWOAuthHelper;
import com.zaltarix.libraries.social.twitter.classes.oauth.TWOAuthToken;
import com.zaltarix.libraries.social.twitter.classes.oauth.TWOauthWebService;
import com.zaltarix.libraries.social.twitter.interfaces.api.ITWAPIServices;
import com.zaltarix.libraries.social.twitter.interfaces.oauth.ITWOAuthService;
import com.zaltarix.libraries.social.twitter.interfaces.sessions.ITWUserContextConfiguration;

public class TWUserContextSession implements ISession, ISingleton {

    /**
     * The same key is used to load, store and remove the token, so changing it orphans tokens
     * already saved.
     */
    public static final String TW_USER_CONTEXT_SESSION_OAUTH_TOKEN_KEY = "dgsocial.tw.user.token";

    private ITWUserContextConfiguration mConfiguration;
    private DGSessionState mState;
    /**
     * Non-null exactly when setAccessToken has put the session in the OPEN state.
     */
    private TWOAuthToken mAccessToken;
    private ITokenStore mTokenStore;
    private TWOAuthHelper mOAuthHelper;
    private ITWOAuthService mOAuthService;
    /**
     * Built on demand while OPEN and dropped by close, so a reopened session gets a fresh
     * instance.
     */
    private ITWAPIServices mApi;

    /**
     * Goes through SingletonManager; the public constructor does not itself stop other instances
     * from being made.
     */
    public static TWUserContextSession getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(TWUserContextSession.class);
    }

    public TWUserContextSession() {
        String version = EnvironmentManager.getSharedInstance().getVariable("TWAPIVersion");
        // Falls back to version "1.1" when the environment does not define TWAPIVersion.
        if (version == null) {
            version = "1.1";
        }
        this.mConfiguration = new TWUserContextConfiguration(version);
    }
    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {

    }

    @Override
    public void openSession(final ITaskResultListener<ISession> aResultListener, final FragmentManager aFragmentManager) {
        // Behavior 1 means a failed store lookup continues to the web login.
        this.openSession(1, aResultListener, aFragmentManager);
    }

    @Override
    public void openSession(final int sessionLoginBehavior, final ITaskResultListener<ISession> aResultListener, final FragmentManager aFragmentManager) {
        // An in-memory token reports success at once, without touching the store or the UI.
        if (this.mAccessToken != null) {
            if (aResultListener != null) {
                aResultListener.onResult(new TaskResponse<ISession>(this));
            }
        } else {
            this.getTokenStore().getToken(new ITaskResultListener<TWOAuthToken>() {
                @Override
                public void onResult(TaskResponse<TWOAuthToken> aTaskResult) {
                    // Setting the token opens the state before the listener hears of success, so
                    // the listener can call getApi at once.
                    if (aTaskResult.getException() == null) {
                        TWUserContextSession.this.setAccessToken(aTaskResult.getResult());
                        if (aResultListener != null) {
                            aResultListener.onResult(new TaskResponse<ISession>(TWUserContextSession.this));
                        }
                    } else {
                        // No stored token: behavior 1 falls back to the web login
                        if (sessionLoginBehavior == 1) {
                            TWUserContextSession.this.openSessionFromWebView(aResultListener, aFragmentManager);
                        } else {
                            // Any behavior other than 1 passes the store's exception through to
                            // the caller unchanged.
                            if (aResultListener != null) {
                                aResultListener.onResult(new TaskResponse<ISession>(aTaskResult.getException()));
                            }
                        }
                    }
                }
            }, TWOAuthToken.class, TW_USER_CONTEXT_SESSION_OAUTH_TOKEN_KEY);
        }
    }

    /**
     * Presents the helper's login UI through the given FragmentManager. A successful token is
     * stored before it is set, so later openSession calls can load it without the UI.
     */
    private void openSessionFromWebView(final ITaskResultListener<ISession> aResultListener, final FragmentManager aFragmentManager) {
        this.getOAuthHelper().presentModally(aFragmentManager, new ITaskResultListener<OAuthToken>() {
            @Override
            public void onResult(TaskResponse<OAuthToken> aTaskResult) {
                if (aTaskResult.getException() == null) {
                    // The cast throws ClassCastException if the helper reports any OAuthToken that
                    // is not a TWOAuthToken.
                    TWOAuthToken token = (TWOAuthToken) aTaskResult.getResult();
                    TWUserContextSession.this.getTokenStore().storeToken(token, TWOAuthToken.class, TW_USER_CONTEXT_SESSION_OAUTH_TOKEN_KEY);
                    TWUserContextSession.this.setAccessToken(token);
                    if (aResultListener != null) {
                        aResultListener.onResult(new TaskResponse<ISession>(TWUserContextSession.this));
                    }
                } else {
                    if (aResultListener != null) {
                        aResultListener.onResult(new TaskResponse<ISession>(aTaskResult.getException()));
                    }
                }
            }
        });
    }

    @Override
    public void close() {
        // This already sets CLOSED. The stored token is kept, so a later openSession reloads it
        // without the web login.
        this.setAccessToken(null);
        this.mState = DGSessionState.CLOSED;
        this.setApi(null);
    }

    @Override
    public void closeAndClearTokenInformation() {
        // The stored token is removed before closing, so the next open must fetch a new token
        // through the web login or report an error.
        this.getTokenStore().removeToken(TWUserContextSession.TW_USER_CONTEXT_SESSION_OAUTH_TOKEN_KEY);
        this.close();
    }

    @Override
    public boolean isShareAllowed() {
        // Sharing is not offered, and share() does nothing.
        return false;
    }

    @Override
    public void share() {

    }

    @Override
    public DGSessionState getState() {
        // Null until a token is first set or close is called; after that it is OPEN or CLOSED.
        return this.mState;
    }

    public ITWAPIServices getApi() {
        // Returns null unless OPEN. While open, every call returns the same cached instance.
        if (this.mState == DGSessionState.OPEN) {
            if (this.mApi == null) {
                this.mApi = new TWUserContextApiWebServices(this);
            }
            return this.mApi;
        }
        return null;
    }

    public void setApi(ITWAPIServices aApi) {
        this.mApi = aApi;
    }

    public ITWUserContextConfiguration getConfiguration() {
        return this.mConfiguration;
    }

    /**
     * Only affects the OAuth service if called before getOAuthService first builds it, because the
     * service keeps the configuration it was given.
     */
    public void setConfiguration(ITWUserContextConfiguration aConfiguration) {
        this.mConfiguration = aConfiguration;
    }

    public TWOAuthToken getAccessToken() {
        return this.mAccessToken;
    }

    public void setAccessToken(TWOAuthToken aAccessToken) {
        this.mAccessToken = aAccessToken;
        // Any non-null token means OPEN and null means CLOSED; no other value of the state field
        // is set here.
        if (this.mAccessToken != null) {
            if (this.mState != DGSessionState.OPEN) {
                this.mState = DGSessionState.OPEN;
            }
        } else {
            this.mState = DGSessionState.CLOSED;
        }
    }

    public ITokenStore getTokenStore() {
        if (this.mTokenStore == null) {
            // The store is looked up once and then reused for every load, store and remove call.
            this.mTokenStore = SingletonManager.getSharedInstance().getSingleton(TokenStore.class);
        }
        return this.mTokenStore;
    }

    public ITWOAuthService getOAuthService() {
        if (this.mOAuthService == null) {
            this.mOAuthService = new TWOauthWebService(this.getConfiguration());
        }
        return this.mOAuthService;
    }

    public TWOAuthHelper getOAuthHelper() {
        if (this.mOAuthHelper == null) {
            // Builds the OAuth service first if needed, and labels the login UI with getName.
            this.mOAuthHelper = new TWOAuthHelper(this.getOAuthService(), this.getName());
        }
        return this.mOAuthHelper;
    }

    public String getName() {
        return "Twitter";
    }
}
