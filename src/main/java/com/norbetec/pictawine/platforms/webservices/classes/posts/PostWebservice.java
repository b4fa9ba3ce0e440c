/*
 * Client for the post endpoints: fetching one post, listing posts, liking, adding, editing,
 * deleting and rating. Each of the seven operations follows the same path: on first use it builds
 * its own PWHttpWebService with a JSON parser and a result proxy plus its own reverse factory,
 * then on every call turns the input object into a parameter map, builds a request to the URL
 * registered under its key, cancels that service's earlier request and starts the new one with the
 * caller's listener. Because services are per operation, different operations can be in flight
 * together, while a second call to the same operation cancels the first. Only post is a
 * form-encoded GET; the other six are JSON POSTs, and only addPost changes the timeout.
 */
package com.norbetec.pictawine.platforms.webservices.classes.posts;

import com.zaltarix.libraries.foundation.classes.factories.MappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseMappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseModelFactory;
import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.classes.parsers.JsonParser;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.network.classes.requests.HttpRequestFactory;
import com.zaltarix.libraries.network.interfaces.webservices.IHttpWebService;
import com.norbetec.pictawine.domains.classes.criterias.PostCriteria;
import com.norbetec.pictawine.domains.classes.criterias.PostsCriteria;
import com.norbetec.pictawine.domains.classes.data.LikePostData;
import com.norbetec.pictawine.domains.classes.data.PostData;
import com.norbetec.pictawine.domains.classes.data.PostIdentifiableData;
import com.norbetec.pictawine.domains.classes.data.PostRateData;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.classes.results.PostResult;
import com.norbetec.pictawine.domains.classes.results.PostsResult;
import com.norbetec.pictawine.domains.interfaces.posts.IPostService;
import com.norbetec.pictawine.platforms.webservices.classes.WebServiceUrlManager;
import com.norbetec.pictawine.platforms.webservices.classes.httpwebservices.PWHttpWebService;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;
import com.norbetec.pictawine.platforms.webservices.proxies.posts.PostResultProxy;
import com.norbetec.pictawine.platforms.webservices.proxies.posts.PostsResultProxy;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.likes.LikePostDataReverseProxy;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.posts.PostDataReverseProxy;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.posts.PostsCriteriaReverseProxy;

import java.util.Map;

public class PostWebservice implements IPostService {

    /**
     * One lazily created service per operation, null until that operation's first call; result
     * types differ, so edit returns a PostResult while add returns only a CommonResult.
     */
    private IHttpWebService<PostResult> postWebService;
    private IHttpWebService<PostsResult> postsWebService;
    private IHttpWebService<CommonResult> postLikeWebService;
    private IHttpWebService<CommonResult> addPostWebService;
    private IHttpWebService<PostResult> editPostWebService;
    private IHttpWebService<CommonResult> deletePostWebService;
    private IHttpWebService<CommonResult> postRateWebService;

    /**
     * Reverse factories paired one-to-one with the services, each built on its operation's first
     * call.
     */
    private ReverseModelFactory postReverseModelFactory;
    private ReverseModelFactory postsReverseModelFactory;
    private ReverseModelFactory postLikeReverseModelFactory;
    private ReverseModelFactory addPostReverseModelFactory;
    private ReverseModelFactory editPostReverseModelFactory;
    private ReverseModelFactory deletePostReverseModelFactory;
    private ReverseModelFactory postRateReverseModelFactory;

    public PostWebservice() {
        super();
    }

    @Override
    public void cancel() {
        // Cancels each service that has been created; fields still null belong to operations never
        // called and are skipped.
        if (this.postWebService != null) {
            this.postWebService.cancel();
        }
        if (this.postsWebService != null) {
            this.postsWebService.cancel();
        }
        if (this.postLikeWebService != null) {
            this.postLikeWebService.cancel();
        }
        if (this.addPostWebService != null) {
            this.addPostWebService.cancel();
        }
        if (this.editPostWebService != null) {
            this.editPostWebService.cancel();
        }
        if (this.deletePostWebService != null) {
            this.deletePostWebService.cancel();
        }
        if (this.postRateWebService != null) {
            this.postRateWebService.cancel();
        }
    }

    @Override
    public boolean isStarted() {
        // True if any of the seven services reports started; the chain stops at the first one that
        // does, and uncreated services count as idle.
        boolean started = false;
        if (this.postWebService != null && this.postWebService.isStarted()) {
            started = true;
        } else if (this.postsWebService != null && this.postsWebService.isStarted()) {
            started = true;
        } else if (this.postLikeWebService != null && this.postLikeWebService.isStarted()) {
            started = true;
        } else if (this.addPostWebService != null && this.addPostWebService.isStarted()) {
            started = true;
        } else if (this.editPostWebService != null && this.editPostWebService.isStarted()) {
            started = true;
        } else if (this.deletePostWebService != null && this.deletePostWebService.isStarted()) {
            started = true;
        } else if (this.postRateWebService != null && this.postRateWebService.isStarted()) {
            started = true;
        }
        return started;
    }

    @Override
    public void post(PostCriteria aPostCriteria, ITaskResultListener<PostResult> aResultListener) {
        if (this.postWebService == null) {
            // Built only on the first post call; the JSON parser and PostResultProxy are fixed for
            // the life of this object.
            PWHttpWebService<PostResult> postWebService = new PWHttpWebService<>();
            postWebService.setParser(new JsonParser());
            postWebService.setModelFactory(new MappingModelFactory(new PostResultProxy()));
            this.postWebService = postWebService;
        }
        if (this.postReverseModelFactory == null) {
            // The generic ReverseModelProxy maps the criteria, unlike posts, which has its own
            // reverse proxy.
            this.postReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }
        Map<String, Object> parameters = this.postReverseModelFactory.newMap(aPostCriteria);
        // The only operation here sent as a GET with form-encoded parameters.
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("GET", WebServiceUrlManager.getSharedInstance().getUrl("POST_POST_KEY"), parameters, "application/x-www-form-urlencoded");
        // An unfinished lookup on this service is stopped before the newer request replaces it.
        this.postWebService.cancel();
        this.postWebService.setRequest(request);
        // The listener passed here receives this call's PostResult; listeners from earlier calls
        // are not kept by this class.
        this.postWebService.start(aResultListener);
    }

    @Override
    public void posts(PostsCriteria aPostsCriteria, ITaskResultListener<PostsResult> aResultListener) {
        if (this.postsWebService == null) {
            PWHttpWebService<PostsResult> postsWebService = new PWHttpWebService<>();
            postsWebService.setParser(new JsonParser());
            postsWebService.setModelFactory(new MappingModelFactory(new PostsResultProxy()));
            this.postsWebService = postsWebService;
        }
        if (this.postsReverseModelFactory == null) {
            // PostsCriteriaReverseProxy controls how the listing criteria become the JSON body.
            this.postsReverseModelFactory = new ReverseMappingModelFactory(new PostsCriteriaReverseProxy());
        }
        Map<String, Object> parameters = this.postsReverseModelFactory.newMap(aPostsCriteria);
        // Although it reads data, the listing is sent as a POST with a JSON body rather than a
        // GET.
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("POST", WebServiceUrlManager.getSharedInstance().getUrl("POST_POSTS_KEY"), parameters, "application/json");
        this.postsWebService.cancel();
        this.postsWebService.setRequest(request);
        this.postsWebService.start(aResultListener);
    }

    @Override
    public void postLike(LikePostData aLikePostData, ITaskResultListener<CommonResult> aResultListener) {
        if (this.postLikeWebService == null) {
            PWHttpWebService<CommonResult> postLikeWebService = new PWHttpWebService<>();
            postLikeWebService.setParser(new JsonParser());
            // The reply is mapped into the generic CommonResult, not into a post.
            postLikeWebService.setModelFactory(new MappingModelFactory(new CommonResultProxy()));
            this.postLikeWebService = postLikeWebService;
        }
        if (this.postLikeReverseModelFactory == null) {
            // LikePostDataReverseProxy decides which like fields are sent.
            this.postLikeReverseModelFactory = new ReverseMappingModelFactory(new LikePostDataReverseProxy());
        }
        Map<String, Object> parameters = this.postLikeReverseModelFactory.newMap(aLikePostData);
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("POST", WebServiceUrlManager.getSharedInstance().getUrl("POST_POST_LIKE_KEY"), parameters, "application/json");
        this.postLikeWebService.cancel();
        this.postLikeWebService.setRequest(request);
        // Start comes after setRequest, so the service is started with this like's request and not
        // the one set by the last call.
        this.postLikeWebService.start(aResultListener);
    }

    @Override
    public void addPost(PostData aPostData, ITaskResultListener<CommonResult> aResultListener) {
        if (this.addPostWebService == null) {
            PWHttpWebService<CommonResult> addPostWebService = new PWHttpWebService<>();
            addPostWebService.setParser(new JsonParser());
            addPostWebService.setModelFactory(new MappingModelFactory(new CommonResultProxy()));
            this.addPostWebService = addPostWebService;
        }
        if (this.addPostReverseModelFactory == null) {
            // Shares the PostDataReverseProxy class with editPost, so a change to that class
            // affects the body of both add and edit.
            this.addPostReverseModelFactory = new ReverseMappingModelFactory(new PostDataReverseProxy());
        }
        Map<String, Object> parameters = this.addPostReverseModelFactory.newMap(aPostData);
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("POST", WebServiceUrlManager.getSharedInstance().getUrl("POST_ADD_POST_KEY"), parameters, "application/json");
        // Set on this request only: 20 * 1000 = 20000 in setTimeout's unit; every other operation
        // keeps whatever timeout the request factory gives it.
        request.setTimeout(20 * 1000);
        // The timeout is already on the request before it is handed to the service.
        this.addPostWebService.cancel();
        this.addPostWebService.setRequest(request);
        this.addPostWebService.start(aResultListener);
    }

    @Override
    public void editPost(PostData aPostData, ITaskResultListener<PostResult> aResultListener) {
        if (this.editPostWebService == null) {
            PWHttpWebService<PostResult> editPostWebService = new PWHttpWebService<>();
            editPostWebService.setParser(new JsonParser());
            // Edit replies are mapped through PostResultProxy, so the listener gets the post back
            // as a PostResult, while add only gets a CommonResult.
            editPostWebService.setModelFactory(new MappingModelFactory(new PostResultProxy()));
            this.editPostWebService = editPostWebService;
        }
        if (this.editPostReverseModelFactory == null) {
            // Same reverse proxy class as addPost, each with its own instance, so both send post
            // data in the same shape.
            this.editPostReverseModelFactory = new ReverseMappingModelFactory(new PostDataReverseProxy());
        }
        Map<String, Object> parameters = this.editPostReverseModelFactory.newMap(aPostData);
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("POST", WebServiceUrlManager.getSharedInstance().getUrl("POST_EDIT_POST_KEY"), parameters, "application/json");
        this.editPostWebService.cancel();
        this.editPostWebService.setRequest(request);
        this.editPostWebService.start(aResultListener);
    }

    @Override
    public void deletePost(PostIdentifiableData aPostIdentifiableData, ITaskResultListener<CommonResult> aResultListener) {
        if (this.deletePostWebService == null) {
            PWHttpWebService<CommonResult> deletePostWebService = new PWHttpWebService<>();
            deletePostWebService.setParser(new JsonParser());
            deletePostWebService.setModelFactory(new MappingModelFactory(new CommonResultProxy()));
            this.deletePostWebService = deletePostWebService;
        }
        if (this.deletePostReverseModelFactory == null) {
            // Only the identifying data is mapped, through the generic ReverseModelProxy.
            this.deletePostReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }
        Map<String, Object> parameters = this.deletePostReverseModelFactory.newMap(aPostIdentifiableData);
        // Deletion goes through a JSON POST to the URL under POST_DELETE_POST_KEY rather than an
        // HTTP DELETE.
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("POST", WebServiceUrlManager.getSharedInstance().getUrl("POST_DELETE_POST_KEY"), parameters, "application/json");
        this.deletePostWebService.cancel();
        this.deletePostWebService.setRequest(request);
        // The caller's listener gets the CommonResult mapped from the delete reply.
        this.deletePostWebService.start(aResultListener);
    }

    @Override
    public void postRate(PostRateData aPostRateData, ITaskResultListener<CommonResult> aResultListener) {
        if (this.postRateWebService == null) {
            PWHttpWebService<CommonResult> postRateWebService = new PWHttpWebService<>();
            postRateWebService.setParser(new JsonParser());
            postRateWebService.setModelFactory(new MappingModelFactory(new CommonResultProxy()));
            this.postRateWebService = postRateWebService;
        }
        if (this.postRateReverseModelFactory == null) {
            // The rating data is mapped with the generic ReverseModelProxy, so its fields go out
            // as that proxy derives them.
            this.postRateReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }
        Map<String, Object> parameters = this.postRateReverseModelFactory.newMap(aPostRateData);
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("POST", WebServiceUrlManager.getSharedInstance().getUrl("POST_POST_RATE_KEY"), parameters, "application/json");
        // As with every operation, a new rating call cancels only this service's unfinished
        // request, leaving other post operations running.
        this.postRateWebService.cancel();
        this.postRateWebService.setRequest(request);
        this.postRateWebService.start(aResultListener);
    }
}
