/*
 * Stand-in for the Google Analytics (Play services) class of the same name: hits are logged and
 * kept in memory, not sent. Members are those the app calls; written from its callers.
 */
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds hits as maps of measurement protocol parameters ("&t" hit type, "&ec" category...).
 */
public class HitBuilders {

    public static class AppViewBuilder {

        public Map<String, String> build() {
            Map<String, String> hit = new HashMap<>();
            hit.put("&t", "screenview");
            return hit;
        }
    }

    public static class EventBuilder {

        private final Map<String, String> hit = new HashMap<>();

        public EventBuilder() {
            this.hit.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            this.hit.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            this.hit.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            this.hit.put("&el", label);
            return this;
        }

        public EventBuilder setValue(long value) {
            this.hit.put("&ev", Long.toString(value));
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(this.hit);
        }
    }
}
