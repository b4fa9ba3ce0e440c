/*
 * Shows one fixed external website in the library's web view fragment, with a navigation bar title
 * from resources and a constant analytics name.
 */
package com.norbetec.pictawine.application.external;

import android.content.Context;
import android.webkit.WebChromeClient;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.webcomponent.classes.AbstractWebViewFragment;
import com.norbetec.pictawine.R;

public class TlvWebsiteFragment extends AbstractWebViewFragment {

    public static TlvWebsiteFragment newInstance() {
        return DependencyInjectorHelper.inject(TlvWebsiteFragment.class);
    }

    @Override
    protected void initWebView() {
        // Installs a plain WebChromeClient on the web view before the URL is set, so the client is
        // in place for the first load. This is the one setup step this fragment adds over the
        // Facebook page fragment.
        this.getWebView().setWebChromeClient(new WebChromeClient());
        this.setUrl("http://www.wine-site.example");
    }

    @Override
    protected void linkClicked(String url) {

    }

    @Override
    public NavigationBarItem getNavigationBarItem(Context context) {
        NavigationBarItem item = new NavigationBarItem();
        item.setTitle(R.string.title_tlv);
        return item;
    }

    @Override
    public String getTrackedViewName() {
        return "Example website";
    }
}
