/*
 * Sends each profile operation as an HTTP request: fetching, editing, listing followers and
 * followed users, follow decisions, single and bulk follows, single and bulk invites, and
 * unfollows. Each operation has its own pair of fields: a reverse model factory that turns the
 * call's argument into a key/value map, and a web service that sends that map and maps the JSON
 * response into a result for the caller's listener. Both fields are created on the operation's
 * first call and reused after that. The URL comes from the shared URL manager by a fixed key, and
 * the request is built by the default request factory. Because each operation has its own web
 * service, different operations can be in flight together, but repeating one operation cancels its
 * earlier request. cancel and isStarted act on all of the web services at once.
 */
package com.norbetec.pictawine.platforms.webservices.classes.profiles;

import com.zaltarix.libraries.foundation.classes.factories.MappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseMappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseModelFactory;
import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.classes.parsers.JsonParser;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.network.classes.requests.HttpRequestFactory;
import com.zaltarix.libraries.network.interfaces.webservices.IHttpWebService;
import com.norbetec.pictawine.domains.classes.criterias.UserCriteria;
import com.norbetec.pictawine.domains.classes.criterias.UserIdentifiableCriteria;
import com.norbetec.pictawine.domains.classes.data.SocialUserIdentifiableData;
import com.norbetec.pictawine.domains.classes.data.SocialUsersIdentifiableData;
import com.norbetec.pictawine.domains.classes.data.UserData;
import com.norbetec.pictawine.domains.classes.data.UserIdentifiableData;
import com.norbetec.pictawine.domains.classes.data.UserIdentifiableFollowDecisionData;
import com.norbetec.pictawine.domains.classes.data.UsersIdentifiableData;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.classes.results.UserResult;
import com.norbetec.pictawine.domains.classes.results.UsersResult;
import com.norbetec.pictawine.domains.interfaces.profiles.IProfileService;
import com.norbetec.pictawine.platforms.webservices.classes.WebServiceUrlManager;
import com.norbetec.pictawine.platforms.webservices.classes.httpwebservices.PWHttpWebService;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;
import com.norbetec.pictawine.platforms.webservices.proxies.users.UserResultProxy;
import com.norbetec.pictawine.platforms.webservices.proxies.users.UsersResultProxy;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.users.SocialUserIdentifiableDataReverseProxy;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.users.UserDataReverseProxy;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.users.UsersIdentifiableDataReverseProxy;

import java.util.Map;

/**
 * There is no constructor, so a new instance allocates nothing until an operation is first called;
 * every null check below depends on that starting state.
 */
public class ProfileWebservice implements IProfileService {

    /**
     * Each operation pairs a reverse model factory, which turns the call argument into request
     * parameters, with a web service typed to the result its response is mapped into; both stay
     * null until that operation's first call.
     */
    private ReverseModelFactory profileReverseModelFactory;
    /**
     * profile and editProfile both produce UserResult, yet each keeps its own web service, so
     * starting one never cancels the other.
     */
    private IHttpWebService<UserResult> profileWebService;

    private ReverseModelFactory editProfileReverseModelFactory;
    private IHttpWebService<UserResult> editProfileWebService;

    /**
     * followers and followed both map responses into UsersResult through UsersResultProxy.
     */
    private ReverseModelFactory followersReverseModelFactory;
    private IHttpWebService<UsersResult> followersWebService;

    private ReverseModelFactory followedReverseModelFactory;
    private IHttpWebService<UsersResult> followedWebService;

    /**
     * The six operations from here down produce only CommonResult, each through its own
     * CommonResultProxy mapping.
     */
    private ReverseModelFactory followDecisionReverseModelFactory;
    private IHttpWebService<CommonResult> followDecisionWebService;

    private ReverseModelFactory followReverseModelFactory;
    private IHttpWebService<CommonResult> followWebService;

    private ReverseModelFactory followsReverseModelFactory;
    private IHttpWebService<CommonResult> followsWebService;

    private ReverseModelFactory inviteReverseModelFactory;
    private IHttpWebService<CommonResult> inviteWebService;

    private ReverseModelFactory invitesReverseModelFactory;
    private IHttpWebService<CommonResult> invitesWebService;

    private ReverseModelFactory unfollowReverseModelFactory;
    private IHttpWebService<CommonResult> unfollowWebService;

    /**
     * Cancels each web service that has been created; the null checks skip operations never
     * called, so cancel on a fresh instance does nothing. The fields are kept, so a later call
     * reuses the same configured service.
     */
    @Override
    public void cancel() {
        if(this.profileWebService != null) {
            this.profileWebService.cancel();
        }
        if(this.editProfileWebService != null) {
            this.editProfileWebService.cancel();
        }
        if(this.followersWebService != null) {
            this.followersWebService.cancel();
        }
        if(this.followedWebService != null) {
            this.followedWebService.cancel();
        }
        if(this.followDecisionWebService != null) {
            this.followDecisionWebService.cancel();
        }
        if(this.followWebService != null) {
            this.followWebService.cancel();
        }
        if(this.followsWebService != null) {
            this.followsWebService.cancel();
        }
        if(this.inviteWebService != null) {
            this.inviteWebService.cancel();
        }
        if(this.invitesWebService != null) {
            this.invitesWebService.cancel();
        }
        if(this.unfollowWebService != null) {
            this.unfollowWebService.cancel();
        }
    }

    /**
     * Reports true as soon as any one created web service says it is started, evaluating left to
     * right and stopping at the first true; a fresh instance returns false because every field is
     * null.
     */
    @Override
    public boolean isStarted() {
        return (this.profileWebService != null && this.profileWebService.isStarted()) ||
                (this.editProfileWebService != null && this.editProfileWebService.isStarted()) ||
                (this.followersWebService != null && this.followersWebService.isStarted()) ||
                (this.followedWebService != null && this.followedWebService.isStarted()) ||
                (this.followDecisionWebService != null && this.followDecisionWebService.isStarted()) ||
                (this.followWebService != null && this.followWebService.isStarted()) ||
                (this.followsWebService != null && this.followsWebService.isStarted()) ||
                (this.inviteWebService != null && this.inviteWebService.isStarted()) ||
                (this.invitesWebService != null && this.invitesWebService.isStarted()) ||
                (this.unfollowWebService != null && this.unfollowWebService.isStarted());
    }

    /**
     * Fetches one user's profile with a GET whose parameters come from the criteria, encoded as a
     * form; the listener receives the UserResult built by UserResultProxy.
     */
    @Override
    public void profile(UserIdentifiableCriteria anUserIdentifiableCriteria, ITaskResultListener<UserResult> aResultListener) {
        // The web service is built and configured only once, with a JSON parser and a model
        // factory, so later calls only swap in a new request.
        if (this.profileWebService == null) {
            PWHttpWebService<UserResult> profileWebService = new PWHttpWebService<>();
            profileWebService.setParser(new JsonParser());
            profileWebService.setModelFactory(new MappingModelFactory(new UserResultProxy()));
            // The field is set only after the parser and model factory are attached, so a non-null
            // field always refers to a configured service.
            this.profileWebService = profileWebService;
        }
        if(this.profileReverseModelFactory == null) {
            // Uses the plain ReverseModelProxy for the criteria, unlike editProfile, which needs
            // UserDataReverseProxy for its data object.
            this.profileReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());

        }

        // The map built from the criteria becomes the request's parameters, so a field the proxy
        // maps becomes one form field of the GET.
        Map<String, Object> dataMap = this.profileReverseModelFactory.newMap(anUserIdentifiableCriteria);

        // The URL is looked up by key on every call rather than cached, so the URL manager's
        // current entry is used each time.
        HttpRequest httpRequest = HttpRequestFactory.getDefaultInstance().getRequest("GET", WebServiceUrlManager.getSharedInstance().getUrl("PROFILE_PROFILE_KEY"), dataMap, "application/x-www-form-urlencoded");
        // Cancelling before replacing the request stops an earlier profile fetch still running on
        // this service; requests of other operations are untouched.
        this.profileWebService.cancel();
        this.profileWebService.setRequest(httpRequest);
        // The request must be set before start, since start sends whatever request the service
        // currently holds.
        this.profileWebService.start(aResultListener);
    }

    /**
     * Sends the edited user data as a JSON POST, mapped by UserDataReverseProxy, and returns the
     * updated user as a UserResult.
     */
    @Override
    public void editProfile(UserData anUserData, ITaskResultListener<UserResult> aResultListener) {
        if (this.editProfileWebService == null) {
            PWHttpWebService<UserResult> editProfileWebService =  new PWHttpWebService<>();
            editProfileWebService.setParser(new JsonParser());
            editProfileWebService.setModelFactory(new MappingModelFactory(new UserResultProxy()));
            this.editProfileWebService = editProfileWebService;
        }
        // Created once and reused, like the web service, so the proxy's mapping rules stay fixed
        // for this instance.
        if(this.editProfileReverseModelFactory == null) {
            this.editProfileReverseModelFactory = new ReverseMappingModelFactory(new UserDataReverseProxy());
        }

        Map<String, Object> dataMap = this.editProfileReverseModelFactory.newMap(anUserData);

        // POST with an application/json content type, where profile uses GET with form encoding
        // for its criteria.
        HttpRequest httpRequest = HttpRequestFactory.getDefaultInstance().getRequest("POST", WebServiceUrlManager.getSharedInstance().getUrl("PROFILE_EDIT_PROFILE_KEY"), dataMap, "application/json");
        // Calling editProfile again before the first call completes cancels the first call's
        // request on this service.
        this.editProfileWebService.cancel();
        this.editProfileWebService.setRequest(httpRequest);
        this.editProfileWebService.start(aResultListener);
    }

    /**
     * Lists a user's followers with a GET built from the criteria, returning a UsersResult through
     * UsersResultProxy.
     */
    @Override
    public void followers(UserCriteria anUserCriteria, ITaskResultListener<UsersResult> aResultListener) {
        if (this.followersWebService == null) {
            PWHttpWebService<UsersResult> followersWebService =  new PWHttpWebService<>();
            followersWebService.setParser(new JsonParser());
            followersWebService.setModelFactory(new MappingModelFactory(new UsersResultProxy()));
            this.followersWebService = followersWebService;
        }
         if(this.followersReverseModelFactory == null) {
             this.followersReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }

        // Criteria are mapped with the plain ReverseModelProxy, so every field it exposes becomes
        // a query parameter.
        Map<String, Object> dataMap = this.followersReverseModelFactory.newMap(anUserCriteria);

        HttpRequest httpRequest = HttpRequestFactory.getDefaultInstance().getRequest("GET", WebServiceUrlManager.getSharedInstance().getUrl("PROFILE_FOLLOWERS_KEY"), dataMap, "application/x-www-form-urlencoded");
        // Only a previous followers request is cancelled here; a followed request can keep running
        // alongside it.
        this.followersWebService.cancel();
        this.followersWebService.setRequest(httpRequest);
        this.followersWebService.start(aResultListener);
    }

    /**
     * Same steps as followers, but with its own web service and URL key, so loading both lists at
     * once never cancels either one.
     */
    @Override
    public void followed(UserCriteria anUserCriteria, ITaskResultListener<UsersResult> aResultListener) {
        if (this.followedWebService == null) {
            PWHttpWebService<UsersResult> followedWebService =  new PWHttpWebService<>();
            followedWebService.setParser(new JsonParser());
            followedWebService.setModelFactory(new MappingModelFactory(new UsersResultProxy()));
            this.followedWebService = followedWebService;
        }
         if(this.followedReverseModelFactory == null) {
             this.followedReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }

        Map<String, Object> dataMap = this.followedReverseModelFactory.newMap(anUserCriteria);

        // Differs from followers only in the URL key; the method, content type and result mapping
        // are the same.
        HttpRequest httpRequest = HttpRequestFactory.getDefaultInstance().getRequest("GET", WebServiceUrlManager.getSharedInstance().getUrl("PROFILE_FOLLOWED_KEY"), dataMap, "application/x-www-form-urlencoded");
        this.followedWebService.cancel();
        this.followedWebService.setRequest(httpRequest);
        this.followedWebService.start(aResultListener);
    }

    /**
     * Posts a follow decision as JSON and returns a CommonResult; the decision data is mapped with
     * the plain ReverseModelProxy.
     */
    @Override
    public void followDecision(UserIdentifiableFollowDecisionData anUserIdentifiableFollowDecisionData, ITaskResultListener<CommonResult> aResultListener) {
        if (this.followDecisionWebService == null) {
            PWHttpWebService<CommonResult> followDecisionWebService =  new PWHttpWebService<>();
            followDecisionWebService.setParser(new JsonParser());
            followDecisionWebService.setModelFactory(new MappingModelFactory(new CommonResultProxy()));
            this.followDecisionWebService = followDecisionWebService;
        }
         if(this.followDecisionReverseModelFactory == null) {
             this.followDecisionReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }

        Map<String, Object> dataMap = this.followDecisionReverseModelFactory.newMap(anUserIdentifiableFollowDecisionData);

        // Sent as a JSON POST to the URL under its own key, with the same content type as every
        // other write operation here.
        HttpRequest httpRequest = HttpRequestFactory.getDefaultInstance().getRequest("POST", WebServiceUrlManager.getSharedInstance().getUrl("PROFILE_FOLLOW_DECISION_KEY"), dataMap, "application/json");
        this.followDecisionWebService.cancel();
        this.followDecisionWebService.setRequest(httpRequest);
        // The listener gets a CommonResult; the shape of the response depends on
        // CommonResultProxy.
        this.followDecisionWebService.start(aResultListener);
    }

    /**
     * Follows one user, posting the identifier data as JSON and reporting the outcome as a
     * CommonResult.
     */
    @Override
    public void follow(UserIdentifiableData anUserIdentifiableData, ITaskResultListener<CommonResult> aResultListener) {
        if (this.followWebService == null) {
            PWHttpWebService<CommonResult> followWebService =  new PWHttpWebService<>();
            followWebService.setParser(new JsonParser());
            followWebService.setModelFactory(new MappingModelFactory(new CommonResultProxy()));
            this.followWebService = followWebService;
        }
         if(this.followReverseModelFactory == null) {
             this.followReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }

        // The single-user data goes through the plain ReverseModelProxy, whereas the bulk follows
        // call uses a dedicated proxy for its user list.
        Map<String, Object> dataMap = this.followReverseModelFactory.newMap(anUserIdentifiableData);

        HttpRequest httpRequest = HttpRequestFactory.getDefaultInstance().getRequest("POST", WebServiceUrlManager.getSharedInstance().getUrl("PROFILE_FOLLOW_KEY"), dataMap, "application/json");
        // A second follow call cancels a first one still in flight, even when the two target
        // different users.
        this.followWebService.cancel();
        this.followWebService.setRequest(httpRequest);
        this.followWebService.start(aResultListener);
    }

    /**
     * Follows several users in one JSON POST; UsersIdentifiableDataReverseProxy flattens the
     * collection into the request map.
     */
    @Override
    public void follows(UsersIdentifiableData anUsersIdentifiableData, ITaskResultListener<CommonResult> aResultListener) {
        if (this.followsWebService == null) {
            PWHttpWebService<CommonResult> followsWebService =  new PWHttpWebService<>();
            followsWebService.setParser(new JsonParser());
            followsWebService.setModelFactory(new MappingModelFactory(new CommonResultProxy()));
            this.followsWebService = followsWebService;
        }
         if(this.followsReverseModelFactory == null) {
             this.followsReverseModelFactory = new ReverseMappingModelFactory(new UsersIdentifiableDataReverseProxy());
        }

        Map<String, Object> dataMap = this.followsReverseModelFactory.newMap(anUsersIdentifiableData);

        HttpRequest httpRequest = HttpRequestFactory.getDefaultInstance().getRequest("POST", WebServiceUrlManager.getSharedInstance().getUrl("PROFILE_FOLLOWS_KEY"), dataMap, "application/json");
        // Its web service is separate from the single follow's, so a bulk follow and a single
        // follow can run at the same time.
        this.followsWebService.cancel();
        this.followsWebService.setRequest(httpRequest);
        this.followsWebService.start(aResultListener);
    }

    /**
     * Invites one social user with a JSON POST, mapping the data through
     * SocialUserIdentifiableDataReverseProxy and returning a CommonResult.
     */
    @Override
    public void invite(SocialUserIdentifiableData aSocialUserIdentifiableData, ITaskResultListener<CommonResult> aResultListener) {
        if (this.inviteWebService == null) {
            PWHttpWebService<CommonResult> inviteWebService =  new PWHttpWebService<>();
            inviteWebService.setParser(new JsonParser());
            inviteWebService.setModelFactory(new MappingModelFactory(new CommonResultProxy()));
            this.inviteWebService = inviteWebService;
        }
         if(this.inviteReverseModelFactory == null) {
             this.inviteReverseModelFactory = new ReverseMappingModelFactory(new SocialUserIdentifiableDataReverseProxy());
        }

        Map<String, Object> dataMap = this.inviteReverseModelFactory.newMap(aSocialUserIdentifiableData);

        // Invite requests use their own URL key and web service, independent of the bulk invite
        // call.
        HttpRequest httpRequest = HttpRequestFactory.getDefaultInstance().getRequest("POST", WebServiceUrlManager.getSharedInstance().getUrl("PROFILE_INVITE_KEY"), dataMap, "application/json");
        this.inviteWebService.cancel();
        this.inviteWebService.setRequest(httpRequest);
        this.inviteWebService.start(aResultListener);
    }

    /**
     * Sends several social users in one JSON POST and returns a single CommonResult for the whole
     * batch.
     */
    @Override
    public void invites(SocialUsersIdentifiableData aSocialUsersIdentifiableData, ITaskResultListener<CommonResult> aResultListener) {
        if (this.invitesWebService == null) {
            PWHttpWebService<CommonResult> invitesWebService =  new PWHttpWebService<>();
            invitesWebService.setParser(new JsonParser());
            invitesWebService.setModelFactory(new MappingModelFactory(new CommonResultProxy()));
            this.invitesWebService = invitesWebService;
        }
         if(this.invitesReverseModelFactory == null) {
             // The reverse proxy is created on the first call and reused for every later invites
             // call on this instance.
             this.invitesReverseModelFactory = new ReverseMappingModelFactory(new SocialUserIdentifiableDataReverseProxy());
        }

        Map<String, Object> dataMap = this.invitesReverseModelFactory.newMap(aSocialUsersIdentifiableData);

        HttpRequest httpRequest = HttpRequestFactory.getDefaultInstance().getRequest("POST", WebServiceUrlManager.getSharedInstance().getUrl("PROFILE_INVITES_KEY"), dataMap, "application/json");
        // A pending bulk invite is cancelled before the new batch's request is set.
        this.invitesWebService.cancel();
        this.invitesWebService.setRequest(httpRequest);
        this.invitesWebService.start(aResultListener);
    }

    /**
     * Takes the same argument type as follow and maps it with the same plain proxy, but has its
     * own web service and URL key, so a follow and an unfollow never cancel each other.
     */
    @Override
    public void unfollow(UserIdentifiableData anUserIdentifiableData, ITaskResultListener<CommonResult> aResultListener) {
        if (this.unfollowWebService == null) {
            PWHttpWebService<CommonResult> unfollowWebService =  new PWHttpWebService<>();
            unfollowWebService.setParser(new JsonParser());
            unfollowWebService.setModelFactory(new MappingModelFactory(new CommonResultProxy()));
            this.unfollowWebService = unfollowWebService;
        }
         if(this.unfollowReverseModelFactory == null) {
             this.unfollowReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }

        Map<String, Object> dataMap = this.unfollowReverseModelFactory.newMap(anUserIdentifiableData);

        // Like the other writes, the map is posted as JSON to the URL under this operation's key.
        HttpRequest httpRequest = HttpRequestFactory.getDefaultInstance().getRequest("POST", WebServiceUrlManager.getSharedInstance().getUrl("PROFILE_UNFOLLOW_KEY"), dataMap, "application/json");
        this.unfollowWebService.cancel();
        this.unfollowWebService.setRequest(httpRequest);
        // The listener receives this unfollow's CommonResult; a later unfollow call on the same
        // instance cancels this request first.
        this.unfollowWebService.start(aResultListener);
    }
}
