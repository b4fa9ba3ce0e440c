package com.zaltarix.libraries.network.classes.authorizations.oauth2;

import android.support.v4.app.FragmentManager;

import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.callbacks.CallbackManager;
import com.zaltarix.libraries.network.classes.callbacks.CallbackWebViewDialogFragment;
import com.zaltarix.libraries.network.classes.utils.StringUtils;
import com.zaltarix.libraries.network.interfaces.authorization.oauth2.IOAuth2Service;
import com.zaltarix.libraries.network.interfaces.callbacks.ICallbackWebViewDialogFragmentListener;

import java.net.URL;

import lombok.Getter;
import lombok.Setter;

/**
 * oauth2 helper are use to manage oauth2 authorization flow with a web component
 */
public class OAuth2Helper implements ICallbackWebViewDialogFragmentListener {

    /**
     * The result listener
     */
    private ITaskResultListener<OAuth2Token> resultListener;
    /**
     * The oauth2service
     */
    @Getter
    @Setter
    private IOAuth2Service service;
    /**
     * The callback url
     */
    @Getter
    @Setter
    private URL callbackURL;
    /**
     * The platform label
     */
    @Getter
    @Setter
    private String platform;

    /**
     * Base constructor
     *
     * @param service       The oauth2 service
     * @param platform      The platform label
     */
    public OAuth2Helper(IOAuth2Service service, String platform) {
        // The cast picks the String overload. A bare null would be ambiguous between the String
        // and URL constructors.
        this(service, platform, (String)null);
    }

    /**
     * Advanced constructor
     *
     * @param service       The oauth2 service
     * @param platform      The platform label
     * @param queryString   The optional callback url context
     */
    public OAuth2Helper(IOAuth2Service service, String platform, String queryString) {
        // Derives the callback URL from a fixed local base plus the optional query string, through
        // the shared CallbackManager.
        this(
                service,
                platform,
                CallbackManager.getSharedInstance().getCallBackURL(StringUtils.toURL("http://localhost/oauth2"), queryString)
        );
    }

    /**
     * Advanced constructor
     *
     * @param service       The oauth2 service
     * @param platform      The platform label
     * @param callbackURL   The optional callback url
     */
    public OAuth2Helper(IOAuth2Service service, String platform, URL callbackURL) {
        super();
        this.service = service;
        this.callbackURL = callbackURL;
        this.platform = platform;
    }

    /**
     * Authorize with modal dialog
     *
     * @param fragmentManager   The fragment manager
     * @param aResultListener   The result listener
     */
    public void presentModally(FragmentManager fragmentManager, ITaskResultListener<OAuth2Token> aResultListener) {
        // Only one pending listener is kept. A second call before the first flow ends replaces it,
        // and the first is never notified.
        this.resultListener = aResultListener;

        CallbackWebViewDialogFragment fragment = this.createCallbackWebViewDialogFragment();
        fragment.setListener(this);
        // The same callback URL goes into the authorize request as redirect_uri and to the
        // fragment, so both use one redirect target.
        fragment.setRequestUrl(this.getService().getAuthorizeURL(this.getCallbackURL()));
        fragment.setCallbackURL(this.getCallbackURL());
        fragment.setTitle(this.getPlatform());
        // The tag is the platform label plus "Tag", e.g. platform "demo" gives "demoTag".
        fragment.show(fragmentManager, this.getPlatform() + "Tag");
    }

    /**
     * Create a callback webview fragment. Can be subclass to change the default design.
     *
     * @return  The callback fragment
     */
    public CallbackWebViewDialogFragment createCallbackWebViewDialogFragment() {
        return new CallbackWebViewDialogFragment();
    }

    /**
     * {@inheritDoc}
     *
     * @param callbackWebViewDialogFragment The callback view
     * @param responseURL                   The response url
     */
    @Override
    public void onResponseURLReceived(CallbackWebViewDialogFragment callbackWebViewDialogFragment, URL responseURL) {
        callbackWebViewDialogFragment.dismiss();
        // The listener passes to the service and is cleared afterwards, so a later onCancel cannot
        // report a second result for the same flow.
        this.service.getToken(responseURL, this.resultListener);
        this.resultListener = null;
    }

    /**
     * {@inheritDoc}
     *
     * @param callbackWebViewDialogFragment The callback view
     */
    @Override
    public void onCancel(CallbackWebViewDialogFragment callbackWebViewDialogFragment) {
        callbackWebViewDialogFragment.dismiss();
        // The listener is null after a response was already handled or when no flow is pending. In
        // that case only the dismiss happens.
        if (this.resultListener != null) {
            this.resultListener.onResult(new TaskResponse<OAuth2Token>(new Exception("Webview canceled")));
            this.resultListener = null;
        }
    }

}
