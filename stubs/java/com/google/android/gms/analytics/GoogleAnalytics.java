/*
 * Stand-in for the Google Analytics (Play services) class of the same name: hits are logged and
 * kept in memory, not sent. Members are those the app calls; written from its callers.
 */
package com.google.android.gms.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * One instance per process. Every hit a Tracker sends is passed to the Logger and kept: a run
 * reads them with getHits.
 */
public class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private final List<Map<String, String>> hits = new ArrayList<>();
    private Logger logger;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    public void setLogger(Logger logger) {
        this.logger = logger;
    }

    /**
     * @param configResId the XML resource of the tracker's settings, not read by the stand-in
     */
    public Tracker newTracker(int configResId) {
        return new Tracker(this);
    }

    /**
     * The hits sent so far, oldest first.
     */
    public synchronized List<Map<String, String>> getHits() {
        return Collections.unmodifiableList(new ArrayList<>(this.hits));
    }

    synchronized void record(Map<String, String> hit) {
        this.hits.add(hit);
        if (this.logger != null) {
            this.logger.verbose("Hit: " + hit);
        }
    }
}
