/*
 * Sends screen views and events to Google Analytics through one Tracker configured from
 * R.xml.ga_tracker. Instances come from SingletonManager, and the dependency module exposes that
 * shared instance as ITrackingService. The constructor installs a GALogger on the GoogleAnalytics
 * instance for the shared application context before it creates the tracker. Both tracking methods
 * return true without checking the outcome of the send.
 */
package com.zaltarix.libraries.googleanalytics.classes.tracker;

import android.content.Context;

import com.zaltarix.libraries.foundation.classes.applications.SharedApplicationContext;
import com.zaltarix.libraries.foundation.classes.singletons.SingletonManager;
import com.zaltarix.libraries.foundation.interfaces.singletons.ApplicationEvent;
import com.zaltarix.libraries.foundation.interfaces.singletons.ISingleton;
import com.zaltarix.libraries.googleanalytics.R;
import com.zaltarix.libraries.ui.interfaces.trackings.ITrackingService;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class GATracker implements ITrackingService, ISingleton {

    /**
     * The lookup is synchronized on the class, and SingletonManager decides when an instance is
     * constructed.
     */
    public static synchronized GATracker getSharedInstance() {
        return SingletonManager.getSharedInstance().getSingleton(GATracker.class);
    }

    private Tracker GATracker;

    public GATracker() {
        // The shared application context must already be available here, because both the
        // GoogleAnalytics instance and the tracker are derived from it.
        Context applicationContext = SharedApplicationContext.getSharedApplicationContext();
        GoogleAnalytics googleAnalytics = GoogleAnalytics.getInstance(applicationContext);
        GALogger googleAnalyticsLogger = new GALogger();
        GoogleAnalytics.getInstance(applicationContext).setLogger(googleAnalyticsLogger);
        this.GATracker = googleAnalytics.newTracker(R.xml.ga_tracker);
    }

    @Override
    public boolean trackView(String viewName) {
        // The screen name is set only for this hit and cleared afterwards. Later hits, such as
        // events, would otherwise carry the old view name.
        this.GATracker.setScreenName(viewName);
        this.GATracker.send(new HitBuilders.AppViewBuilder().build());
        this.GATracker.setScreenName(null);
        return true;
    }

    @Override
    public boolean trackEvent(String category, String action, String label, int value) {
        // Each argument is passed as given, and the int value is widened to the long that the
        // builder expects.
        this.GATracker.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).setValue(value).build());
        return true;
    }

    /**
     * Application events are ignored, so the tracker is unaffected by them.
     */
    @Override
    public void handleApplicationEvent(ApplicationEvent anApplicationEvent) {

    }
}
