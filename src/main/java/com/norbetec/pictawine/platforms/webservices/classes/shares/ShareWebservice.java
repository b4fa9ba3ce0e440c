/*
 * Sends share requests for posts, venues and users to the backend, each as a JSON POST to its own
 * configured URL, through six separate web service objects, one per subject and network. Each
 * share method builds its web service and reverse model factory on its first call and reuses them
 * after that. It turns the data object into a parameter map, builds the request, and then cancels,
 * reconfigures and restarts that web service with the caller's listener. The cancel and isStarted
 * methods act on whichever of the six web services have been built so far.
 */
package com.norbetec.pictawine.platforms.webservices.classes.shares;

import com.zaltarix.libraries.foundation.classes.factories.MappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseMappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseModelFactory;
import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.classes.parsers.JsonParser;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.network.classes.requests.HttpRequestFactory;
import com.zaltarix.libraries.network.interfaces.webservices.IHttpWebService;
import com.norbetec.pictawine.domains.classes.data.SharePostIdentifiableData;
import com.norbetec.pictawine.domains.classes.data.ShareUserIdentifiableData;
import com.norbetec.pictawine.domains.classes.data.ShareVenueIdentifiableData;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.interfaces.shares.IShareService;
import com.norbetec.pictawine.platforms.webservices.classes.WebServiceUrlManager;
import com.norbetec.pictawine.platforms.webservices.classes.httpwebservices.PWHttpWebService;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;

import java.util.Map;

/**
 * All state is in the twelve fields below, and the empty constructor leaves every one of them
 * null. Nothing is built until a share method runs, and each method fills only its own pair.
 */
public class ShareWebservice implements IShareService {

    /**
     * Web service for post shares via Facebook, built on the first sharePostViaFacebook call and
     * then reused. Its responses are parsed as JSON and mapped to a CommonResult.
     */
    private IHttpWebService<CommonResult> sharePostViaFacebookWebService;
    /**
     * Turns a SharePostIdentifiableData into the parameter map for the Facebook post share. It is
     * also built on first use and kept.
     */
    private ReverseModelFactory sharePostViaFacebookReverseModelFactory;

    /**
     * Same pair for post shares via Twitter. It is kept apart from the Facebook pair, so
     * restarting one never cancels the other.
     */
    private IHttpWebService<CommonResult> sharePostViaTwitterWebService;
    private ReverseModelFactory sharePostViaTwitterReverseModelFactory;

    /**
     * Pair for venue shares via Facebook, filled by shareVenueViaFacebook.
     */
    private IHttpWebService<CommonResult> shareVenueViaFacebookWebService;
    private ReverseModelFactory shareVenueViaFacebookReverseModelFactory;

    /**
     * Pair for venue shares via Twitter, filled by shareVenueViaTwitter.
     */
    private IHttpWebService<CommonResult> shareVenueViaTwitterWebService;
    private ReverseModelFactory shareVenueViaTwitterReverseModelFactory;

    /**
     * Pair for user shares via Facebook, filled by shareUserViaFacebook.
     */
    private IHttpWebService<CommonResult> shareUserViaFacebookWebService;
    private ReverseModelFactory shareUserViaFacebookReverseModelFactory;

    /**
     * Pair for user shares via Twitter, filled by shareUserViaTwitter.
     */
    private IHttpWebService<CommonResult> shareUserViaTwitterWebService;
    private ReverseModelFactory shareUserViaTwitterReverseModelFactory;

    /*
    |--------------------------------------------------------------------------
    | Constructors
    |--------------------------------------------------------------------------
    */

    public ShareWebservice() {
    }

    /*
    |--------------------------------------------------------------------------
    | IShareService
    |--------------------------------------------------------------------------
    */

    @Override
    public void cancel() {
        // Each field stays null until its share method first runs. The null checks let cancel be
        // called at any time, even before any share, and only the services already built get
        // cancelled.
        if (this.sharePostViaFacebookWebService != null) {
            this.sharePostViaFacebookWebService.cancel();
        }
        if (this.sharePostViaTwitterWebService != null) {
            this.sharePostViaTwitterWebService.cancel();
        }
        if (this.shareVenueViaFacebookWebService != null) {
            this.shareVenueViaFacebookWebService.cancel();
        }
        if (this.shareVenueViaTwitterWebService != null) {
            this.shareVenueViaTwitterWebService.cancel();
        }
        if (this.shareUserViaFacebookWebService != null) {
            this.shareUserViaFacebookWebService.cancel();
        }
        if (this.shareUserViaTwitterWebService != null) {
            this.shareUserViaTwitterWebService.cancel();
        }
    }

    @Override
    public boolean isStarted() {
        // True when at least one built web service reports started. Before any share call, all six
        // are null and the result is false. For example, if only sharePostViaTwitter has run, the
        // result is just that service's isStarted.
        return (this.sharePostViaFacebookWebService != null && this.sharePostViaFacebookWebService.isStarted())
            || (this.sharePostViaTwitterWebService != null && this.sharePostViaTwitterWebService.isStarted())
            || (this.shareVenueViaFacebookWebService != null && this.shareVenueViaFacebookWebService.isStarted())
            || (this.shareVenueViaTwitterWebService != null && this.shareVenueViaTwitterWebService.isStarted())
            || (this.shareUserViaFacebookWebService != null && this.shareUserViaFacebookWebService.isStarted())
            || (this.shareUserViaTwitterWebService != null && this.shareUserViaTwitterWebService.isStarted());
    }

    @Override
    public void sharePostViaFacebook(SharePostIdentifiableData aSharePostIdentifiableData, ITaskResultListener<CommonResult> aResultListener) {
        // First call only: builds the web service with a JSON parser and a model factory that maps
        // the parsed response through CommonResultProxy into a CommonResult.
        if (this.sharePostViaFacebookWebService == null) {
            PWHttpWebService<CommonResult> sharePostViaFacebookWebService = new PWHttpWebService<CommonResult>();
            sharePostViaFacebookWebService.setParser(new JsonParser());
            sharePostViaFacebookWebService.setModelFactory(new MappingModelFactory(new CommonResultProxy()));
            // The local object is stored in the field only after its parser and model factory are
            // set, so the field is set only once it is configured.
            this.sharePostViaFacebookWebService = sharePostViaFacebookWebService;
        }
        // The reverse factory uses a plain ReverseModelProxy, whereas the timeline service uses a
        // proxy written for its criteria type.
        if (this.sharePostViaFacebookReverseModelFactory == null) {
            this.sharePostViaFacebookReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }
        // The data object becomes the map of parameters handed to the request factory with the
        // JSON content type.
        Map<String, Object> parameters = this.sharePostViaFacebookReverseModelFactory.newMap(aSharePostIdentifiableData);
        // The URL is looked up by key on every call rather than stored, so each request uses
        // whatever URL the manager holds at that moment.
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest(
            "POST",
            WebServiceUrlManager.getSharedInstance().getUrl("SHARE_SHARE_POST_VIA_FACEBOOK_KEY"),
            parameters,
            "application/json");
        // The web service object is reused across calls, so it is cancelled first, then given the
        // new request, then started, in that order.
        this.sharePostViaFacebookWebService.cancel();
        this.sharePostViaFacebookWebService.setRequest(request);
        // The caller's listener is passed straight to start, so this class keeps no reference to
        // any listener between calls.
        this.sharePostViaFacebookWebService.start(aResultListener);
    }

    @Override
    public void sharePostViaTwitter(SharePostIdentifiableData aSharePostIdentifiableData, ITaskResultListener<CommonResult> aResultListener) {
        // Same steps as sharePostViaFacebook, but on the Twitter post objects and URL key. The
        // Facebook post service is not touched.
        if (this.sharePostViaTwitterWebService == null) {
            PWHttpWebService<CommonResult> sharePostViaTwitterWebService = new PWHttpWebService<CommonResult>();
            sharePostViaTwitterWebService.setParser(new JsonParser());
            sharePostViaTwitterWebService.setModelFactory(new MappingModelFactory(new CommonResultProxy()));
            this.sharePostViaTwitterWebService = sharePostViaTwitterWebService;
        }
        if (this.sharePostViaTwitterReverseModelFactory == null) {
            this.sharePostViaTwitterReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }
        // Post data goes through the Twitter factory, which is built the same way as the Facebook
        // one.
        Map<String, Object> parameters = this.sharePostViaTwitterReverseModelFactory.newMap(aSharePostIdentifiableData);
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest(
            "POST",
            WebServiceUrlManager.getSharedInstance().getUrl("SHARE_SHARE_POST_VIA_TWITTER_KEY"),
            parameters,
            "application/json");
        // Only the Twitter post service is cancelled and restarted here.
        this.sharePostViaTwitterWebService.cancel();
        this.sharePostViaTwitterWebService.setRequest(request);
        this.sharePostViaTwitterWebService.start(aResultListener);
    }

    @Override
    public void shareVenueViaFacebook(ShareVenueIdentifiableData aShareVenueIdentifiableData, ITaskResultListener<CommonResult> aResultListener) {
        // Same steps again, for venues via Facebook, with its own objects and URL key.
        if (this.shareVenueViaFacebookWebService == null) {
            PWHttpWebService<CommonResult> shareVenueViaFacebookWebService = new PWHttpWebService<CommonResult>();
            shareVenueViaFacebookWebService.setParser(new JsonParser());
            shareVenueViaFacebookWebService.setModelFactory(new MappingModelFactory(new CommonResultProxy()));
            this.shareVenueViaFacebookWebService = shareVenueViaFacebookWebService;
        }
        if (this.shareVenueViaFacebookReverseModelFactory == null) {
            this.shareVenueViaFacebookReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }
        // The venue data object is mapped to parameters in the same way as post data.
        Map<String, Object> parameters = this.shareVenueViaFacebookReverseModelFactory.newMap(aShareVenueIdentifiableData);
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest(
            "POST",
            WebServiceUrlManager.getSharedInstance().getUrl("SHARE_SHARE_VENUE_VIA_FACEBOOK_KEY"),
            parameters,
            "application/json");
        // Cancels and restarts only the Facebook venue service.
        this.shareVenueViaFacebookWebService.cancel();
        this.shareVenueViaFacebookWebService.setRequest(request);
        this.shareVenueViaFacebookWebService.start(aResultListener);
    }

    @Override
    public void shareVenueViaTwitter(ShareVenueIdentifiableData aShareVenueIdentifiableData, ITaskResultListener<CommonResult> aResultListener) {
        // Venue share via Twitter follows the same lazy build, map, request and restart sequence.
        if (this.shareVenueViaTwitterWebService == null) {
            PWHttpWebService<CommonResult> shareVenueViaTwitterWebService = new PWHttpWebService<CommonResult>();
            shareVenueViaTwitterWebService.setParser(new JsonParser());
            shareVenueViaTwitterWebService.setModelFactory(new MappingModelFactory(new CommonResultProxy()));
            this.shareVenueViaTwitterWebService = shareVenueViaTwitterWebService;
        }
        if (this.shareVenueViaTwitterReverseModelFactory == null) {
            this.shareVenueViaTwitterReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }
        Map<String, Object> parameters = this.shareVenueViaTwitterReverseModelFactory.newMap(aShareVenueIdentifiableData);
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest(
            "POST",
            WebServiceUrlManager.getSharedInstance().getUrl("SHARE_SHARE_VENUE_VIA_TWITTER_KEY"),
            parameters,
            "application/json");
        // Cancels and restarts only the Twitter venue service.
        this.shareVenueViaTwitterWebService.cancel();
        this.shareVenueViaTwitterWebService.setRequest(request);
        this.shareVenueViaTwitterWebService.start(aResultListener);
    }

    @Override
    public void shareUserViaFacebook(ShareUserIdentifiableData aShareUserIdentifiableData, ITaskResultListener<CommonResult> aResultListener) {
        // User share via Facebook follows the same lazy build, map, request and restart sequence.
        if (this.shareUserViaFacebookWebService == null) {
            PWHttpWebService<CommonResult> shareUserViaFacebookWebService = new PWHttpWebService<CommonResult>();
            shareUserViaFacebookWebService.setParser(new JsonParser());
            shareUserViaFacebookWebService.setModelFactory(new MappingModelFactory(new CommonResultProxy()));
            this.shareUserViaFacebookWebService = shareUserViaFacebookWebService;
        }
        if (this.shareUserViaFacebookReverseModelFactory == null) {
            this.shareUserViaFacebookReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }
        Map<String, Object> parameters = this.shareUserViaFacebookReverseModelFactory.newMap(aShareUserIdentifiableData);
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest(
            "POST",
            WebServiceUrlManager.getSharedInstance().getUrl("SHARE_SHARE_USER_VIA_FACEBOOK_KEY"),
            parameters,
            "application/json");
        // Cancels and restarts only the Facebook user service.
        this.shareUserViaFacebookWebService.cancel();
        this.shareUserViaFacebookWebService.setRequest(request);
        this.shareUserViaFacebookWebService.start(aResultListener);
    }

    @Override
    public void shareUserViaTwitter(ShareUserIdentifiableData aShareUserIdentifiableData, ITaskResultListener<CommonResult> aResultListener) {
        // User share via Twitter follows the same lazy build, map, request and restart sequence.
        if (this.shareUserViaTwitterWebService == null) {
            PWHttpWebService<CommonResult> shareUserViaTwitterWebService = new PWHttpWebService<CommonResult>();
            shareUserViaTwitterWebService.setParser(new JsonParser());
            shareUserViaTwitterWebService.setModelFactory(new MappingModelFactory(new CommonResultProxy()));
            this.shareUserViaTwitterWebService = shareUserViaTwitterWebService;
        }
        if (this.shareUserViaTwitterReverseModelFactory == null) {
            this.shareUserViaTwitterReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }
        Map<String, Object> parameters = this.shareUserViaTwitterReverseModelFactory.newMap(aShareUserIdentifiableData);
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest(
            "POST",
            WebServiceUrlManager.getSharedInstance().getUrl("SHARE_SHARE_USER_VIA_TWITTER_KEY"),
            parameters,
            "application/json");
        // Cancels and restarts only the Twitter user service. A share pending on any of the other
        // five services keeps its state.
        this.shareUserViaTwitterWebService.cancel();
        this.shareUserViaTwitterWebService.setRequest(request);
        this.shareUserViaTwitterWebService.start(aResultListener);
    }

}
