/*
 * Callback through which a notification row reports taps on its confirm and later buttons, passing
 * the notification shown.
 */
package com.norbetec.pictawine.application.notifications;

import com.norbetec.pictawine.domains.classes.notifications.Notification;

public interface INotificationCellListener {
    void onConfirmButtonClick(Notification notification);
    void onLaterButtonClick(Notification notification);
}
