package com.dorvarix.callback;

import com.dorvarix.model.S4MDataObject;

/**
 * Callback of the automatic events.
 *
 * Each on* method receives the event's data object before the event is queued, so the app can set
 * its JSON data; the matching *Notified method runs once the event is queued.
 */
public interface S4MAnalyticCallBack {

    void onInstall(S4MDataObject dataObject);

    void onUpdate(S4MDataObject dataObject);

    void onOpen(S4MDataObject dataObject);

    void onClose(S4MDataObject dataObject);

    void installNotified();

    void updateNotified();

    void openNotified();

    void closeNotified();

}
