package com.zaltarix.libraries.ui.webcomponent.classes;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zaltarix.libraries.ui.classes.trackings.TrackedFragment;
import com.zaltarix.libraries.ui.webcomponent.R;

/**
 * Tracked fragment showing one WebView (layout fragment_webview_default, id webview). Subclasses
 * set it up and give its page in initWebView through setUrl. Page loads are reported to
 * onPageStarted and onPageFinished, and every followed link to linkClicked.
 */
public abstract class AbstractWebViewFragment extends TrackedFragment {

    private WebView webView;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_webview_default;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        this.webView = this.searchView(R.id.webview, v, WebView.class);
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                AbstractWebViewFragment.this.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                AbstractWebViewFragment.this.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                AbstractWebViewFragment.this.linkClicked(url);
                // The link still opens in this WebView.
                return false;
            }
        });
        // Called on each new view, so a recreated fragment loads its page again.
        this.initWebView();
        return v;
    }

    /**
     * Called once the WebView exists; configure it here and call setUrl.
     */
    protected abstract void initWebView();

    /**
     * Called for each link followed in the WebView, before it loads.
     */
    protected abstract void linkClicked(String url);

    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
    }

    protected void onPageFinished(WebView view, String url) {
    }

    public WebView getWebView() {
        return this.webView;
    }

    /**
     * Loads url in the WebView, which must exist (from initWebView on).
     */
    public void setUrl(String url) {
        this.webView.loadUrl(url);
    }
}
