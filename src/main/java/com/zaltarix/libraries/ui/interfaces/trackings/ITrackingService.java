/*
 * Tracks events and page views; each call returns a boolean result.
 */
package com.zaltarix.libraries.ui.interfaces.trackings;

public interface ITrackingService {

    boolean trackEvent(String category, String action, String label, int value);

    boolean trackView(String page);

}
