package com.zaltarix.libraries.network.classes.webviews;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.zaltarix.libraries.network.R;

import java.net.URL;

/**
 * A dialog showing a web page in a {@link WebView}, under a top bar with a title and the cancel,
 * previous, next and reload buttons.
 * <p>
 * The URL and the title may be set before the dialog is shown; the page is loaded once the view
 * exists.
 */
public class WebViewDialogFragment extends DialogFragment {

    private WebView webView;
    private TextView titleView;
    private URL requestUrl;
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.WebViewDialogTheme);
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_webview_dialog, container, false);
        this.webView = (WebView) v.findViewById(R.id.fragment_webview_dialog_webview);
        this.webView.getSettings().setJavaScriptEnabled(true);
        // Links are followed inside the dialog rather than in a browser. Subclasses may replace
        // this client once super.onCreateView has returned.
        this.webView.setWebViewClient(new WebViewClient());
        this.titleView = (TextView) v.findViewById(R.id.fragment_webview_dialog_title);
        this.titleView.setText(this.title);
        v.findViewById(R.id.fragment_webview_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewDialogFragment.this.cancel();
            }
        });
        v.findViewById(R.id.fragment_webview_dialog_previous).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (WebViewDialogFragment.this.webView.canGoBack()) {
                    WebViewDialogFragment.this.webView.goBack();
                }
            }
        });
        v.findViewById(R.id.fragment_webview_dialog_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (WebViewDialogFragment.this.webView.canGoForward()) {
                    WebViewDialogFragment.this.webView.goForward();
                }
            }
        });
        v.findViewById(R.id.fragment_webview_dialog_reload).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WebViewDialogFragment.this.webView.reload();
            }
        });
        if (this.requestUrl != null) {
            this.webView.loadUrl(this.requestUrl.toString());
        }
        return v;
    }

    /**
     * The back key, like the cancel button, cancels the dialog.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        this.cancel();
    }

    /**
     * Closes the dialog. Called by the cancel button and the back key.
     */
    public void cancel() {
        this.dismiss();
    }

    /**
     * @return the web view, or null before the view is created
     */
    public WebView getWebView() {
        return this.webView;
    }

    /**
     * Loads the URL at once if the view exists, otherwise when it is created.
     */
    public void setRequestUrl(URL requestUrl) {
        this.requestUrl = requestUrl;
        if (this.webView != null && this.requestUrl != null) {
            this.webView.loadUrl(this.requestUrl.toString());
        }
    }

    public void setTitle(String title) {
        this.title = title;
        if (this.titleView != null) {
            this.titleView.setText(this.title);
        }
    }
}
