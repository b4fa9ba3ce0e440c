/*
 * Wraps a list of notifications with the inherited result code, parcelled through the CREATOR the
 * parent's factory builds for this class. The code is 0 after construction, and the list is either
 * the one passed in or null. equals first runs the parent's code comparison, then compares the
 * lists. hashCode is not overridden, so results with the same code share a hash whatever their
 * notifications.
 */
package com.norbetec.pictawine.domains.classes.results;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.notifications.Notification;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Result holding a list of notifications.
 */
@SuppressWarnings({"unused", "RedundantSuppression"})
public class NotificationsResult extends CommonResult implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    /** NotificationsResult creator.*/
    public static final Parcelable.Creator<NotificationsResult> CREATOR = getCreator(NotificationsResult.class);

    private List<Notification> notifications_;

    public NotificationsResult() { }

    public NotificationsResult(List<Notification> notifications_) {
        // Keeps the given list rather than copying it, unlike setNotifications.
        this.notifications_ = notifications_;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "NotificationsResult [notifications_=%s, #parent=%s]", notifications_, super.toString());
    }

    @Override
    @SuppressWarnings({"EqualsReplaceableByObjectsCall", "EqualsWhichDoesntCheckParameterClass"})
    public boolean equals(Object obj) {
        boolean defaultValue = true;
        if (this != obj) {
            if (super.equals(obj) && obj instanceof NotificationsResult) {
                NotificationsResult convObj = (NotificationsResult) obj;
                // Example: codes 0 and 0 with lists of two equal notifications each give true.
                // Codes 0 and 1 fail in super.equals and never reach this comparison.
                if (getNotifications() != null) {
                    defaultValue = getNotifications().equals(convObj.getNotifications());
                } else if (getNotifications() == convObj.getNotifications()) {
                    // nullable check that permit to have same null value
                } else {
                    defaultValue = false;
                }
            } else {
                defaultValue = false;
            }
        }
        return defaultValue;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public List<Notification> getNotifications() {
        return notifications_;
    }

    public void setNotifications(List<Notification> v) {
        // Copies into a new ArrayList; null input throws NullPointerException.
        notifications_ = new ArrayList<>(v);
    }

    public boolean containsNotification(Notification notification) {
        // Treats a null list as empty and answers false.
        return notifications_ != null ? notifications_.contains(notification) : false;
    }

    public void addNotification(Notification notification) {
        if (notifications_ == null) {
            // Creates the list on the first add, so callers need not set one up beforehand.
            notifications_ = new ArrayList<>();
        }
        notifications_.add(notification);
    }

    public Notification getNotification(int index) {
        // Null while the list is absent; an out-of-range index on an existing list throws
        // IndexOutOfBoundsException.
        return notifications_ != null ? notifications_.get(index) : null;
    }

    public void removeNotification(Notification notification) {
        if (notifications_ != null) {
            notifications_.remove(notification);
        }
    }

    public void removeAllNotifications() {
        if (notifications_ != null) {
            // Clears in place, so any caller holding this list through the getter also sees it
            // empty.
            notifications_.clear();
        }
    }
}
