package com.norbetec.pictawine.domains.classes.notifications;

/**
 * Notification types of settings
 */
public interface NotificationSettingsType {

    /**
     * No information about the notification setting present
     */
    int UNKNOWN = 0;

    /**
     * No push notifications and no emails are sent when notification occur.
     */
    int NONE = 1;

    /**
     * Only emails are sent if notifications occur.
     */
    int MAIL = 2;

    /**
     * Only push notifications are sent if notifications occur.
     */
    int PUSH = 3;

    /**
     * Push notifications and emails are sent if notifications occur.
     */
    int MAIL_PUSH = 5;
}
