/*
 * Web view fragment that shows the privacy policy page in the device language and covers it with a
 * loading fragment while the page loads. initWebView sets the URL. onPageStarted presents a
 * LoadingFragment and onPageFinished dismisses it, so each page start is paired with one finish.
 */
package com.norbetec.pictawine.application.terms;

import android.content.Context;
import android.graphics.Bitmap;
import android.webkit.WebView;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.webcomponent.classes.AbstractWebViewFragment;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.presentationfragments.LoadingFragment;

public class PolicyFragment extends AbstractWebViewFragment {

    public static PolicyFragment newInstance() {
        return DependencyInjectorHelper.inject(PolicyFragment.class);
    }

    @Override
    protected void initWebView() {
        // The locale's language code, for example "fr", is added as the _lg query parameter, so
        // the page follows the device language at the time the web view is set up.
        setUrl("http://content-host.example/content/terms_of_use.html?_lg=" + getResources().getConfiguration().locale.getLanguage());
    }

    /**
     * Clicks on links inside the page get no handling of their own here.
     */
    @Override
    protected void linkClicked(String s) {
        // nothing
    }

    @Override
    public String getTrackedViewName() {
        return null;
    }

    @Override
    public NavigationBarItem getNavigationBarItem(Context context) {
        NavigationBarItem item = new NavigationBarItem();
        // The navigation bar shows only a title, taken from the privacy_policy string.
        item.setTitle(R.string.privacy_policy);
        return item;
    }

    @Override
    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The parent's handling runs first, then the loading fragment is shown above the page.
        presentFragment(LoadingFragment.newInstance());
    }

    @Override
    protected void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // Dismissal comes after the parent's handling and removes the fragment presented in
        // onPageStarted.
        dismissFragment();
    }
}
