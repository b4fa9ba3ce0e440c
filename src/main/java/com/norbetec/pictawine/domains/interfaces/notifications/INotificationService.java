/*
 * Declares notification operations on one listener-based contract: a listing filtered by
 * NotificationsCriteria, a count narrowed by NotificationTypeCriteria, and a delete addressed by
 * NotificationIdentifiableData. Each method returns void and reports through its
 * ITaskResultListener.
 */
package com.norbetec.pictawine.domains.interfaces.notifications;

import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.norbetec.pictawine.domains.classes.criterias.NotificationTypeCriteria;
import com.norbetec.pictawine.domains.classes.criterias.NotificationsCriteria;
import com.norbetec.pictawine.domains.classes.data.NotificationIdentifiableData;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.classes.results.CountResult;
import com.norbetec.pictawine.domains.classes.results.NotificationsResult;

public interface INotificationService extends ICancelableTask {

    void notifications(NotificationsCriteria notificationsCriteria, ITaskResultListener<NotificationsResult> listener);

    /**
     * Reports a CountResult rather than the notifications themselves, and takes a type criteria
     * instead of the full listing criteria.
     */
    void notificationsCount(NotificationTypeCriteria notificationTypeCriteria, ITaskResultListener<CountResult> listener);

    void notificationDelete(NotificationIdentifiableData notificationIdentifiableData, ITaskResultListener<CommonResult> listener);
}
