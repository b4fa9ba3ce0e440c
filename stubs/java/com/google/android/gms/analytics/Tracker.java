/*
 * Stand-in for the Google Analytics (Play services) class of the same name: hits are logged and
 * kept in memory, not sent. Members are those the app calls; written from its callers.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends hits to its GoogleAnalytics, with the screen name set on it ("&cd").
 */
public class Tracker {

    private final GoogleAnalytics analytics;
    private String screenName;

    Tracker(GoogleAnalytics analytics) {
        this.analytics = analytics;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(params);
        if (this.screenName != null) {
            hit.put("&cd", this.screenName);
        }
        this.analytics.record(hit);
    }
}
