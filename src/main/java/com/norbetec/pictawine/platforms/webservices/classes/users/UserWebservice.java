/*
 * Exposes the user operations of IUserService (subscribe, connection, Twitter connect, lost
 * password, expertises, edit password, logout) as HTTP calls. Each operation lazily builds its own
 * PWHttpWebService with a JSON parser and a response mapping. It also builds a reverse mapping
 * factory that turns the input object into a map of request parameters. A call builds an
 * HttpRequest from a method, a URL looked up by key in the shared WebServiceUrlManager, that map
 * and a content type, then cancels its service, installs the request and starts it with the
 * caller's listener. Results reach the caller only through that listener, and cancel and isStarted
 * act across all services created so far.
 */
package com.norbetec.pictawine.platforms.webservices.classes.users;

import com.zaltarix.libraries.foundation.classes.factories.MappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseMappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseModelFactory;
import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.classes.parsers.JsonParser;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.network.classes.requests.HttpRequestFactory;
import com.zaltarix.libraries.network.interfaces.webservices.IHttpWebService;
import com.norbetec.pictawine.domains.classes.criterias.SearchCriteria;
import com.norbetec.pictawine.domains.classes.data.EditPasswordData;
import com.norbetec.pictawine.domains.classes.data.EmailData;
import com.norbetec.pictawine.domains.classes.data.TokenData;
import com.norbetec.pictawine.domains.classes.data.UserConnectionData;
import com.norbetec.pictawine.domains.classes.data.UserData;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.classes.results.ExpertisesResult;
import com.norbetec.pictawine.domains.classes.results.UserResult;
import com.norbetec.pictawine.domains.interfaces.users.IUserService;
import com.norbetec.pictawine.platforms.webservices.classes.WebServiceUrlManager;
import com.norbetec.pictawine.platforms.webservices.classes.httpwebservices.PWHttpWebService;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;
import com.norbetec.pictawine.platforms.webservices.proxies.users.ExpertisesResultProxy;
import com.norbetec.pictawine.platforms.webservices.proxies.users.UserResultProxy;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.users.EditPasswordDataReverseProxy;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.users.UserDataReverseProxy;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.users.UserPasswordReverseProxy;

import java.util.Map;

public class UserWebservice implements IUserService {

    /**
     * Each operation has one service and one reverse factory, both null until that operation's
     * first call and then kept for the life of this object, so repeated calls reuse the same
     * service instance.
     */
    private IHttpWebService<UserResult> subscribeWebService;
    private ReverseModelFactory subscribeReverseModelFactory;

    private IHttpWebService<UserResult> connectionWebService;
    private ReverseModelFactory connectionReverseModelFactory;

    private IHttpWebService<CommonResult> logoutWebService;
    private ReverseModelFactory logoutReverseModelFactory;

    private IHttpWebService<CommonResult> lostPasswordWebService;
    private ReverseModelFactory lostPasswordReverseModelFactory;

    private IHttpWebService<ExpertisesResult> expertisesWebService;
    private ReverseModelFactory expertisesReverseModelFactory;

    private IHttpWebService<CommonResult> editPasswordWebService;
    private ReverseModelFactory editPasswordReverseModelFactory;

    private IHttpWebService<UserResult> twitterConnectWebService;
    private ReverseModelFactory twitterConnectReverseModelFactory;

    /**
     * Cancels every service created so far, skipping the null fields of operations never called;
     * the fields stay set, so a later call reuses its service.
     */
    @Override
    public void cancel() {
        if (this.subscribeWebService != null) {
            this.subscribeWebService.cancel();
        }
        if (this.connectionWebService != null) {
            this.connectionWebService.cancel();
        }
        if (this.twitterConnectWebService != null) {
            this.twitterConnectWebService.cancel();
        }
        if (this.lostPasswordWebService != null) {
            this.lostPasswordWebService.cancel();
        }
        if (this.expertisesWebService != null) {
            this.expertisesWebService.cancel();
        }
        if (this.editPasswordWebService != null) {
            this.editPasswordWebService.cancel();
        }
        if (this.logoutWebService != null) {
            this.logoutWebService.cancel();
        }
    }

    /**
     * True if at least one created service reports started; before any operation has been called
     * every field is null and this returns false.
     */
    @Override
    public boolean isStarted() {
        return ((this.subscribeWebService != null && this.subscribeWebService.isStarted())
                || (this.connectionWebService != null && this.connectionWebService.isStarted())
                || (this.twitterConnectWebService != null && this.twitterConnectWebService.isStarted())
                || (this.lostPasswordWebService != null && this.lostPasswordWebService.isStarted())
                || (this.expertisesWebService != null && this.expertisesWebService.isStarted())
                || (this.editPasswordWebService != null && this.editPasswordWebService.isStarted())
                || (this.logoutWebService != null && this.logoutWebService.isStarted()));
    }

    @Override
    public void subscribe(UserData anUserData, ITaskResultListener<UserResult> aResultListener) {
        // First call only: the service is created with a JsonParser for the response body and a
        // MappingModelFactory over UserResultProxy to build the UserResult handed to the listener.
        if (this.subscribeWebService == null) {
            PWHttpWebService<UserResult> aSubscribeWebService = new PWHttpWebService<UserResult>();
            aSubscribeWebService.setParser(new JsonParser());
            aSubscribeWebService.setModelFactory(new MappingModelFactory(new UserResultProxy()));
            this.subscribeWebService = aSubscribeWebService;
        }
        // The reverse factory has its own null check, with UserDataReverseProxy deciding how
        // UserData fields map to request parameters.
        if (this.subscribeReverseModelFactory == null) {
            this.subscribeReverseModelFactory = new ReverseMappingModelFactory(new UserDataReverseProxy());
        }
        // newMap converts the input into the parameter map sent with the request; the request is
        // rebuilt on every call, while the service is reused.
        Map<String, Object> aMap = this.subscribeReverseModelFactory.newMap(anUserData);
        HttpRequest aRequest = HttpRequestFactory.getDefaultInstance().getRequest(
                "POST", WebServiceUrlManager.getSharedInstance().getUrl("USER_SUBSCRIBE_KEY"),
                aMap, "application/json");
        // The order cancel, setRequest, start matters: the shared service is cancelled before its
        // request is replaced, so a second subscribe made while one is still running goes out on
        // the same object with the new data.
        this.subscribeWebService.cancel();
        this.subscribeWebService.setRequest(aRequest);
        this.subscribeWebService.start(aResultListener);
    }

    @Override
    public void connection(UserConnectionData anUserConnectionData,
                           ITaskResultListener<UserResult> aResultListener) {
        // Connection reuses UserResultProxy for the response, like subscribe, but maps its input
        // through UserPasswordReverseProxy.
        if (this.connectionWebService == null) {
            PWHttpWebService<UserResult> aConnectionWebService = new PWHttpWebService<UserResult>();
            aConnectionWebService.setParser(new JsonParser());
            aConnectionWebService.setModelFactory(new MappingModelFactory(new UserResultProxy()));
            this.connectionWebService = aConnectionWebService;
        }
        if (this.connectionReverseModelFactory == null) {
            this.connectionReverseModelFactory = new ReverseMappingModelFactory(new UserPasswordReverseProxy());
        }
        Map<String, Object> aMap = this.connectionReverseModelFactory.newMap(anUserConnectionData);
        // Unlike subscribe, connection is a GET with a form-urlencoded content type; the parameter
        // map is handed to the request factory in the same way.
        HttpRequest aRequest = HttpRequestFactory.getDefaultInstance().getRequest(
                "GET", WebServiceUrlManager.getSharedInstance().getUrl("USER_CONNECTION_KEY"),
                aMap, "application/x-www-form-urlencoded");
        this.connectionWebService.cancel();
        this.connectionWebService.setRequest(aRequest);
        this.connectionWebService.start(aResultListener);
    }

    @Override
    public void twitterConnect(UserData anUserData, ITaskResultListener<UserResult> aResultListener) {
        // Twitter connect has its own service and factory fields, even though it uses the same
        // response proxy as connection and the same UserDataReverseProxy as subscribe, so it can
        // run and be cancelled independently of both.
        if (this.twitterConnectWebService == null) {
            PWHttpWebService<UserResult> aTwitterConnectWebService = new PWHttpWebService<UserResult>();
            aTwitterConnectWebService.setParser(new JsonParser());
            aTwitterConnectWebService.setModelFactory(new MappingModelFactory(new UserResultProxy()));
            this.twitterConnectWebService = aTwitterConnectWebService;
        }
        if (this.twitterConnectReverseModelFactory == null) {
            this.twitterConnectReverseModelFactory = new ReverseMappingModelFactory(new UserDataReverseProxy());
        }
        Map<String, Object> aMap = this.twitterConnectReverseModelFactory.newMap(anUserData);
        HttpRequest aRequest = HttpRequestFactory.getDefaultInstance().getRequest(
                "POST",
                WebServiceUrlManager.getSharedInstance().getUrl("USER_TWITTER_CONNECT_KEY"), aMap,
                "application/json");
        // Only this request and addVenue in the venue service set an explicit timeout; here it is
        // 30000, while the other user calls keep whatever the request factory gives by default.
        aRequest.setTimeout(30000);
        this.twitterConnectWebService.cancel();
        this.twitterConnectWebService.setRequest(aRequest);
        this.twitterConnectWebService.start(aResultListener);
    }

    @Override
    public void lostPassword(EmailData anEmailData, ITaskResultListener<CommonResult> aResultListener) {
        // Lost password maps its response with CommonResultProxy, the proxy shared by edit
        // password and logout.
        if (this.lostPasswordWebService == null) {
            PWHttpWebService<CommonResult> aLostPasswordWebService = new PWHttpWebService<CommonResult>();
            aLostPasswordWebService.setParser(new JsonParser());
            aLostPasswordWebService.setModelFactory(new MappingModelFactory(new CommonResultProxy()));
            this.lostPasswordWebService = aLostPasswordWebService;
        }
        if (this.lostPasswordReverseModelFactory == null) {
            // A plain ReverseModelProxy, with no user-specific mapping, converts EmailData into
            // the parameter map; expertises and logout do the same.
            this.lostPasswordReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }
        Map<String, Object> aMap = this.lostPasswordReverseModelFactory.newMap(anEmailData);
        // Sent as a GET with a form-urlencoded content type, as connection and expertises are.
        HttpRequest aRequest = HttpRequestFactory.getDefaultInstance().getRequest(
                "GET",
                WebServiceUrlManager.getSharedInstance().getUrl("USER_LOST_PASSWORD_KEY"), aMap,
                "application/x-www-form-urlencoded");
        this.lostPasswordWebService.cancel();
        this.lostPasswordWebService.setRequest(aRequest);
        this.lostPasswordWebService.start(aResultListener);
    }

    @Override
    public void expertises(SearchCriteria aSearchCriteria,
                           ITaskResultListener<ExpertisesResult> aResultListener) {
        // Expertises is the only user operation returning ExpertisesResult, so it alone uses
        // ExpertisesResultProxy for its response.
        if (this.expertisesWebService == null) {
            PWHttpWebService<ExpertisesResult> anExpertisesWebService = new PWHttpWebService<ExpertisesResult>();
            anExpertisesWebService.setParser(new JsonParser());
            anExpertisesWebService.setModelFactory(new MappingModelFactory(new ExpertisesResultProxy()));
            this.expertisesWebService = anExpertisesWebService;
        }
        if (this.expertisesReverseModelFactory == null) {
            this.expertisesReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }
        // The SearchCriteria object goes through the generic reverse proxy like any data object,
        // becoming the request's parameter map.
        Map<String, Object> aMap = this.expertisesReverseModelFactory.newMap(aSearchCriteria);
        HttpRequest aRequest = HttpRequestFactory.getDefaultInstance().getRequest(
                "GET",
                WebServiceUrlManager.getSharedInstance().getUrl("USER_EXPERTISES_KEY"), aMap,
                "application/x-www-form-urlencoded");
        this.expertisesWebService.cancel();
        this.expertisesWebService.setRequest(aRequest);
        this.expertisesWebService.start(aResultListener);
    }

    @Override
    public void editPassword(EditPasswordData anEditPasswordData,
                             ITaskResultListener<CommonResult> aResultListener) {
        if (this.editPasswordWebService == null) {
            PWHttpWebService<CommonResult> anEditPasswordWebService = new PWHttpWebService<CommonResult>();
            anEditPasswordWebService.setParser(new JsonParser());
            anEditPasswordWebService.setModelFactory(new MappingModelFactory(new CommonResultProxy()));
            this.editPasswordWebService = anEditPasswordWebService;
        }
        if (this.editPasswordReverseModelFactory == null) {
            // EditPasswordDataReverseProxy gives edit password its own input mapping, while its
            // response shares CommonResultProxy with lost password and logout.
            this.editPasswordReverseModelFactory = new ReverseMappingModelFactory(new EditPasswordDataReverseProxy());
        }
        Map<String, Object> aMap = this.editPasswordReverseModelFactory.newMap(anEditPasswordData);
        // Edit password is a POST with a JSON content type and no explicit timeout.
        HttpRequest aRequest = HttpRequestFactory.getDefaultInstance().getRequest(
                "POST",
                WebServiceUrlManager.getSharedInstance().getUrl("USER_EDIT_PASSWORD_KEY"), aMap,
                "application/json");
        this.editPasswordWebService.cancel();
        this.editPasswordWebService.setRequest(aRequest);
        this.editPasswordWebService.start(aResultListener);
    }

    @Override
    public void logout(TokenData aTokenData, ITaskResultListener<CommonResult> aResultListener) {
        // Created on the first logout only, with a JsonParser and CommonResultProxy like the other
        // CommonResult calls.
        if (this.logoutWebService == null) {
            PWHttpWebService<CommonResult> aLogoutWebService = new PWHttpWebService<CommonResult>();
            aLogoutWebService.setParser(new JsonParser());
            aLogoutWebService.setModelFactory(new MappingModelFactory(new CommonResultProxy()));
            this.logoutWebService = aLogoutWebService;
        }
        if (this.logoutReverseModelFactory == null) {
            // Logout converts its TokenData with the generic ReverseModelProxy.
            this.logoutReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }
        Map<String, Object> aMap = this.logoutReverseModelFactory.newMap(aTokenData);
        HttpRequest aRequest = HttpRequestFactory.getDefaultInstance().getRequest(
                "POST",
                WebServiceUrlManager.getSharedInstance().getUrl("USER_LOGOUT_KEY"), aMap,
                "application/json");
        // Cancelling first means a second logout started while one is running replaces the earlier
        // request on the same service.
        this.logoutWebService.cancel();
        this.logoutWebService.setRequest(aRequest);
        this.logoutWebService.start(aResultListener);
    }
}
