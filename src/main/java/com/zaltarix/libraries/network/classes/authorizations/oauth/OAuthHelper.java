/*
 * Drives the interactive OAuth 1.0 flow on Android through an `IOAuthService`. `presentModally`
 * first asks the service for a request token, then shows a `CallbackWebViewDialogFragment` on the
 * service's authorize URL. When the dialog reports the callback URL, `onResponseURLReceived`
 * passes it to the service to get the access token. The caller's listener and the request token
 * are kept between these steps and cleared once the flow ends or is cancelled.
 */
package com.zaltarix.libraries.network.classes.authorizations.oauth;

import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.callbacks.CallbackManager;
import com.zaltarix.libraries.network.classes.callbacks.CallbackWebViewDialogFragment;
import com.zaltarix.libraries.network.classes.utils.StringUtils;
import com.zaltarix.libraries.network.interfaces.authorization.oauth.IOAuthService;
import com.zaltarix.libraries.network.interfaces.callbacks.ICallbackWebViewDialogFragmentListener;

import java.net.URL;

/**
 * The OAuthHelper provides some help to request an access token using a specified IOAuthService.
 *
 */
public class OAuthHelper implements ICallbackWebViewDialogFragmentListener {

    private IOAuthService service;
    private URL callbackURL;
    private String platform;
    private OAuthToken requestToken;
    /**
     * Holds the caller's listener only while the dialog is showing. It is set when the dialog
     * opens and cleared by either dialog callback.
     */
    private ITaskResultListener<OAuthToken> resultListener;

    /**
     * Creates an new helper
     *
     * @param service  the read OAuth service
     * @param platform the platform name
     */
    public OAuthHelper(IOAuthService service, String platform) {
        // The `(String)` cast picks the callback-tag constructor, because a bare null would match
        // both the String and URL overloads.
        this(service, platform, (String)null);
    }

    /**
     * Creates an new helper
     *
     * @param service     the read OAuth service
     * @param platform    the platform name
     * @param callBackTag the tag associated to the callback url
     */
    public OAuthHelper(IOAuthService service, String platform, String callBackTag) {
        // The callback URL comes from the shared `CallbackManager` for a fixed base URL and the
        // given tag, which may be null.
        this(service, platform, CallbackManager.getSharedInstance().getCallBackURL(StringUtils.toURL(
                "https://oauth.example"), callBackTag));
    }

    public OAuthHelper(IOAuthService service, String platform, URL callbackURL) {
        this.service = service;
        this.callbackURL = callbackURL;
        this.platform = platform;
    }

    /**
     * Authenticates the user by displaying the right webview and asking user authorization
     *
     * @param fragmentManager the fragment manager
     * @param aResultListener the result listener
     */
    public void presentModally(final FragmentManager fragmentManager, final ITaskResultListener<OAuthToken> aResultListener) {
        service.getRequestToken(this.callbackURL, new ITaskResultListener<OAuthToken>() {
            @Override
            public void onResult(TaskResponse<OAuthToken> response) {
                if (response.getException() == null) {
                    // Stored even when null; the null case is reported to the listener below.
                    OAuthHelper.this.requestToken = response.getResult();
                    if (OAuthHelper.this.requestToken != null) {
                        OAuthHelper.this.resultListener = aResultListener;
                        CallbackWebViewDialogFragment webViewDialogFragment = OAuthHelper.this.createCallbackWebViewDialogFragment();
                        webViewDialogFragment.setListener(OAuthHelper.this);
                        // The request token is passed to `getAuthorizeURL`. `OAuthWebService` also
                        // records that token for the later access-token step.
                        webViewDialogFragment.setRequestUrl(OAuthHelper.this.getService().getAuthorizeURL(OAuthHelper.this.requestToken));
                        webViewDialogFragment.setCallbackURL(OAuthHelper.this.getCallbackURL());
                        webViewDialogFragment.setTitle(OAuthHelper.this.getPlatform());
                        Log.d("lmtest", "" + String.valueOf(fragmentManager));
                        // The fragment tag is the platform name followed by "Tag", e.g. "demoTag".
                        webViewDialogFragment.show(fragmentManager, OAuthHelper.this.getPlatform() + "Tag");
                    } else {
                        // With a null listener, a missing request token is not reported anywhere.
                        if (aResultListener != null) {
                            aResultListener.onResult(new TaskResponse<OAuthToken>(new Exception("No request token found")));
                        }
                    }
                } else {
                    if (aResultListener != null) {
                        // The service's error response is forwarded to the caller unchanged.
                        aResultListener.onResult(response);
                    }
                }
            }
        });
    }

    /**
     * Creates an CallbackWebView fragment
     *
     * @return the created webview fragment
     */
    public CallbackWebViewDialogFragment createCallbackWebViewDialogFragment() {
        // Public factory method that a subclass can override to supply a customized dialog
        // fragment.
        return new CallbackWebViewDialogFragment();
    }

    public IOAuthService getService() {
        return this.service;
    }

    public void setService(IOAuthService service) {
        this.service = service;
    }

    public URL getCallbackURL() {
        return this.callbackURL;
    }

    public void setCallbackURL(URL callbackURL) {
        this.callbackURL = callbackURL;
    }

    public String getPlatform() {
        return this.platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    @Override
    public void onResponseURLReceived(CallbackWebViewDialogFragment callbackWebViewDialogFragment, URL responseURL) {
        callbackWebViewDialogFragment.dismiss();
        // The stored listener is handed to the service before both fields are cleared. A second
        // callback would then pass a null listener.
        this.service.getAccessToken(responseURL, this.resultListener);
        this.resultListener = null;
        this.requestToken = null;
    }

    @Override
    public void onCancel(CallbackWebViewDialogFragment callbackWebViewDialogFragment) {
        callbackWebViewDialogFragment.dismiss();
        // Only a pending flow is reported as cancelled. State is cleared only in that case.
        if (this.resultListener != null) {
            this.resultListener.onResult(new TaskResponse<OAuthToken>(new Exception("Webview canceled")));
            this.resultListener = null;
            this.requestToken = null;
        }
    }
}
