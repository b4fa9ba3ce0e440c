/*
 * Talks to the notification endpoints: listing notifications, counting them and deleting one. Each
 * operation owns its own HTTP service and reverse factory, both created lazily on first use and
 * reused afterwards, so the three operations can run at the same time while a repeated call to one
 * operation cancels that operation's earlier request before starting the new one. Inputs are
 * flattened into parameter maps by the reverse factories; list and count go out as form-encoded
 * GETs and delete as a JSON POST. The JSON replies are mapped into NotificationsResult,
 * CountResult or CommonResult for the listener, and cancel and isStarted cover whichever services
 * exist so far.
 */
package com.norbetec.pictawine.platforms.webservices.classes.notifications;

import com.zaltarix.libraries.foundation.classes.factories.MappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseMappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseModelFactory;
import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.classes.parsers.JsonParser;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.network.classes.requests.HttpRequestFactory;
import com.zaltarix.libraries.network.interfaces.webservices.IHttpWebService;
import com.norbetec.pictawine.domains.classes.criterias.NotificationTypeCriteria;
import com.norbetec.pictawine.domains.classes.criterias.NotificationsCriteria;
import com.norbetec.pictawine.domains.classes.data.NotificationIdentifiableData;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.classes.results.CountResult;
import com.norbetec.pictawine.domains.classes.results.NotificationsResult;
import com.norbetec.pictawine.domains.interfaces.notifications.INotificationService;
import com.norbetec.pictawine.platforms.webservices.classes.WebServiceUrlManager;
import com.norbetec.pictawine.platforms.webservices.classes.httpwebservices.PWHttpWebService;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;
import com.norbetec.pictawine.platforms.webservices.proxies.count.CountResultProxy;
import com.norbetec.pictawine.platforms.webservices.proxies.notifications.NotificationsResultProxy;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.notifications.NotificationsCriteriaReverseProxy;

import java.util.Map;

public class NotificationWebservice implements INotificationService {

    /**
     * One service per operation; each stays null until its operation is first called.
     */
    private IHttpWebService<NotificationsResult> notificationsWebService;
    private IHttpWebService<CountResult> notificationsCountWebService;
    private IHttpWebService<CommonResult> notificationDeleteWebService;

    /**
     * Paired one-to-one with the services above and created lazily in the same methods.
     */
    private ReverseModelFactory notificationsReverseModelFactory;
    private ReverseModelFactory notificationsCountReverseModelFactory;
    private ReverseModelFactory notificationDeleteReverseModelFactory;

    public NotificationWebservice() {
        super();
    }

    @Override
    public void cancel() {
        // Cancels every service already created; operations never called are skipped because their
        // fields are still null.
        if (this.notificationsWebService != null) {
            this.notificationsWebService.cancel();
        }
        if (this.notificationsCountWebService != null) {
            this.notificationsCountWebService.cancel();
        }
        if (this.notificationDeleteWebService != null) {
            this.notificationDeleteWebService.cancel();
        }
    }

    @Override
    public boolean isStarted() {
        // True as soon as any one of the three services is started; the else-if chain stops at the
        // first match, and services not yet created count as not started.
        boolean started = false;
        if (this.notificationsWebService != null && this.notificationsWebService.isStarted()) {
            started = true;
        } else if (this.notificationsCountWebService != null && this.notificationsCountWebService.isStarted()) {
            started = true;
        } else if (this.notificationDeleteWebService != null && this.notificationDeleteWebService.isStarted()) {
            started = true;
        }
        return started;
    }

    @Override
    public void notifications(NotificationsCriteria aNotificationsCriteria, ITaskResultListener<NotificationsResult> aResultListener) {
        if (this.notificationsWebService == null) {
            PWHttpWebService<NotificationsResult> notificationsWebService = new PWHttpWebService<>();
            notificationsWebService.setParser(new JsonParser());
            notificationsWebService.setModelFactory(new MappingModelFactory(new NotificationsResultProxy()));
            this.notificationsWebService = notificationsWebService;
        }
        if (this.notificationsReverseModelFactory == null) {
            this.notificationsReverseModelFactory = new ReverseMappingModelFactory(new NotificationsCriteriaReverseProxy());
        }
        // NotificationsCriteriaReverseProxy decides which criteria fields become the GET
        // parameters.
        Map<String, Object> parameters = this.notificationsReverseModelFactory.newMap(aNotificationsCriteria);
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("GET", WebServiceUrlManager.getSharedInstance().getUrl("NOTIFICATION_NOTIFICATIONS_KEY"), parameters, "application/x-www-form-urlencoded");
        // Only this operation's earlier request is cancelled; a count or delete in progress keeps
        // running.
        this.notificationsWebService.cancel();
        this.notificationsWebService.setRequest(request);
        this.notificationsWebService.start(aResultListener);
    }

    @Override
    public void notificationsCount(NotificationTypeCriteria aNotificationTypeCriteria, ITaskResultListener<CountResult> aResultListener) {
        if (this.notificationsCountWebService == null) {
            PWHttpWebService<CountResult> notificationsCountWebService = new PWHttpWebService<>();
            notificationsCountWebService.setParser(new JsonParser());
            // The reply is mapped through CountResultProxy into a CountResult rather than a full
            // notification list.
            notificationsCountWebService.setModelFactory(new MappingModelFactory(new CountResultProxy()));
            this.notificationsCountWebService = notificationsCountWebService;
        }
        if (this.notificationsCountReverseModelFactory == null) {
            // Uses the same reverse proxy class as the list operation, each factory holding its
            // own instance.
            this.notificationsCountReverseModelFactory = new ReverseMappingModelFactory(new NotificationsCriteriaReverseProxy());
        }
        Map<String, Object> parameters = this.notificationsCountReverseModelFactory.newMap(aNotificationTypeCriteria);
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("GET", WebServiceUrlManager.getSharedInstance().getUrl("NOTIFICATION_NOTIFICATIONS_COUNT_KEY"), parameters, "application/x-www-form-urlencoded");
        // Cancelling before setRequest means a new count request replaces, rather than runs
        // beside, an unfinished one.
        this.notificationsCountWebService.cancel();
        this.notificationsCountWebService.setRequest(request);
        this.notificationsCountWebService.start(aResultListener);
    }

    @Override
    public void notificationDelete(NotificationIdentifiableData aNotificationIdentifiableData, ITaskResultListener<CommonResult> aResultListener) {
        if (this.notificationDeleteWebService == null) {
            PWHttpWebService<CommonResult> notificationDeleteWebService = new PWHttpWebService<>();
            notificationDeleteWebService.setParser(new JsonParser());
            // The reply is mapped into the shared CommonResult type, the same one PostWebservice
            // uses for its like, add, delete and rate operations.
            notificationDeleteWebService.setModelFactory(new MappingModelFactory(new CommonResultProxy()));
            this.notificationDeleteWebService = notificationDeleteWebService;
        }
        if (this.notificationDeleteReverseModelFactory == null) {
            // Uses the generic ReverseModelProxy to build the map from the notification's
            // identifying data.
            this.notificationDeleteReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }
        Map<String, Object> parameters = this.notificationDeleteReverseModelFactory.newMap(aNotificationIdentifiableData);
        // Unlike the two reads, delete is a POST with its parameters sent as application/json.
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("POST", WebServiceUrlManager.getSharedInstance().getUrl("NOTIFICATION_NOTIFICATION_DELETE_KEY"), parameters, "application/json");
        // Same cancel, set, start order as the other operations, scoped to the delete service
        // only.
        this.notificationDeleteWebService.cancel();
        this.notificationDeleteWebService.setRequest(request);
        this.notificationDeleteWebService.start(aResultListener);
    }
}
