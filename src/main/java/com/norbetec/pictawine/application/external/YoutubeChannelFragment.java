/*
 * Shows a fixed external channel page in the library's web view fragment, with scripts enabled. It
 * also supplies a navigation bar title from resources and a constant analytics name.
 */
package com.norbetec.pictawine.application.external;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.webcomponent.classes.AbstractWebViewFragment;
import com.norbetec.pictawine.R;

public class YoutubeChannelFragment extends AbstractWebViewFragment {

    public static YoutubeChannelFragment newInstance() {
        return DependencyInjectorHelper.inject(YoutubeChannelFragment.class);
    }

    /**
     * Turns on JavaScript before the URL is set, so the page's scripts run from the first load.
     * The annotation silences the lint warning that setJavaScriptEnabled raises.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initWebView() {
        this.getWebView().getSettings().setJavaScriptEnabled(true);
        this.setUrl("https://www.youtube.com/user/examplechannel");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void linkClicked(String url) {

    }

    @Override
    public NavigationBarItem getNavigationBarItem(Context context) {
        NavigationBarItem item = new NavigationBarItem();
        item.setTitle(R.string.title_youtube);
        return item;
    }

    @Override
    public String getTrackedViewName() {
        return "Youtube channel";
    }


}
