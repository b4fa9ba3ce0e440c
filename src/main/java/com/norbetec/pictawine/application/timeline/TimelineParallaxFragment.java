/*
 * Builds a parallax screen with TimelineParallaxContentFragment as content and
 * TimelineParallaxHeaderFragment as header, then passes refresh, header-load and badge calls
 * through to them. A refresh requested before the content fragment exists is remembered in
 * needRefesh and replayed in onActivityCreated.
 */
package com.norbetec.pictawine.application.timeline;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.ui.navigation.classes.parallax.ParallaxFragment;

public class TimelineParallaxFragment extends ParallaxFragment {

    /**
     * Set by refreshTimeLine when there is no content fragment yet; cleared once the refresh is
     * replayed.
     */
    private boolean needRefesh;

    public static TimelineParallaxFragment newInstance() {
        TimelineParallaxFragment tpf = DependencyInjectorHelper.inject(TimelineParallaxFragment.class);

        TimelineParallaxContentFragment tpcf = TimelineParallaxContentFragment.newInstance();
        tpf.setContentFragment(tpcf);

        TimelineParallaxHeaderFragment tphf = TimelineParallaxHeaderFragment.newInstance();
        tpf.setHeaderFragment(tphf);

        tpf.setHeaderHeightPercent(100);
        tpf.setHeaderAcceleration(0.5f);
        tpf.setHeaderHidePercent(100);
        tpf.setLockHeader(true);
        tpf.setAllowsFixHeader(true);

        return tpf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Cleared before the call so the deferred refresh runs only once; the null date reloads
        // with no start date.
        if(needRefesh) {
            needRefesh = false;
            ((TimelineParallaxContentFragment) getContentFragment()).refreshTimeline(null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
    }

    /**
     * Called by the content fragment after its first page loads; the header fragment is expected
     * to be a TimelineParallaxHeaderFragment.
     */
    public void launchHeaderRequest() {
        ((TimelineParallaxHeaderFragment)getHeaderFragment()).requestData();
    }

    /**
     * Reloads the content with a null start date, or defers the reload until onActivityCreated
     * when no content fragment is set.
     */
    public void refreshTimeLine() {
        if(getContentFragment() == null) {
            needRefesh = true;
        }
        else {
            ((TimelineParallaxContentFragment) getContentFragment()).refreshTimeline(null);
        }

    }

    /**
     * Requires a content fragment to be set, since the call is forwarded without a null check.
     */
    public void setNotificationBadgeState(boolean state) {
        ((TimelineParallaxContentFragment) getContentFragment()).setNotificationBadgeState(state);
    }
}
