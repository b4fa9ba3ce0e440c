/*
 * Shows a web view dialog that watches navigation for a configured callback URL. onCreateView
 * installs a WebViewClient whose shouldOverrideUrlLoading hands the listener any URL beginning
 * with the callback URL's string form. That URL is kept out of the web view, while other URLs load
 * as usual. Cancelling the dialog tells the listener before the parent class handles the cancel.
 * The listener is held through a weak reference, so the fragment does not keep it reachable.
 */
package com.zaltarix.libraries.network.classes.callbacks;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.network.classes.webviews.WebViewDialogFragment;
import com.zaltarix.libraries.network.interfaces.callbacks.ICallbackWebViewDialogFragmentListener;

import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;

@SuppressWarnings("unused")
public class CallbackWebViewDialogFragment extends WebViewDialogFragment {

    private URL callbackURL;
    private String callbackURLString;
    /**
     * The referent can be cleared once nothing else references the listener, so each use checks
     * both the reference and what it returns for null.
     */
    private WeakReference<ICallbackWebViewDialogFragmentListener> listener;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        getWebView().setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean returnValue = false;
                if (url.startsWith(CallbackWebViewDialogFragment.this.callbackURLString)) {
                    if (CallbackWebViewDialogFragment.this.listener != null && CallbackWebViewDialogFragment.this.listener.get() != null) {
                        try {
                            CallbackWebViewDialogFragment.this.listener.get().onResponseURLReceived(CallbackWebViewDialogFragment.this, new URL(url));
                        } catch (MalformedURLException e) {
                            // A URL that cannot be parsed is only logged, and the listener is not
                            // called for it.
                            LogManager.e(e);
                        }
                    }
                    // True is returned even when no listener is attached or parsing failed, so the
                    // web view does not load the callback URL itself.
                    returnValue = true;
                }
                return returnValue;
            }
        });
        return v;
    }

    public ICallbackWebViewDialogFragmentListener getListener() {
        return this.listener != null ? this.listener.get() : null;
    }

    public void setListener(ICallbackWebViewDialogFragmentListener listener) {
        // A null listener is still wrapped, and getListener then returns null.
        this.listener = new WeakReference<>(listener);
    }

    @Override
    public void cancel() {
        // The listener is told about the cancel while the fragment has not yet run the parent's
        // cancel logic.
        if (this.listener != null && this.listener.get() != null) {
            this.listener.get().onCancel(this);
        }
        super.cancel();
    }

    public URL getCallbackURL() {
        return this.callbackURL;
    }

    public void setCallbackURL(URL callbackURL) {
        this.callbackURL = callbackURL;
        if (this.callbackURL != null) {
            // The string form is cached here because shouldOverrideUrlLoading compares against it
            // on every intercepted request.
            this.callbackURLString = callbackURL.toString();
        } else {
            this.callbackURLString = null;
        }
    }
}
