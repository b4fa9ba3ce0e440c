/*
 * Shows one fixed external social page inside the library's web view fragment. Instances come from
 * the dependency injector. The navigation bar title comes from a string resource, and analytics
 * see the screen under a constant name.
 */
package com.norbetec.pictawine.application.external;

import android.content.Context;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.webcomponent.classes.AbstractWebViewFragment;
import com.norbetec.pictawine.R;

public class FacebookPageFragment extends AbstractWebViewFragment {

    public static FacebookPageFragment newInstance() {
        return DependencyInjectorHelper.inject(FacebookPageFragment.class);
    }

    @Override
    protected void initWebView() {
        // Sets the only page this fragment loads, in the web view setup hook rather than in
        // newInstance.
        this.setUrl("https://www.facebook.com/example.page");
    }

    @Override
    protected void linkClicked(String url) {

    }

    @Override
    public NavigationBarItem getNavigationBarItem(Context context) {
        NavigationBarItem item = new NavigationBarItem();
        item.setTitle(R.string.title_facebook);
        return item;
    }

    @Override
    public String getTrackedViewName() {
        return "Facebook page";
    }
}
