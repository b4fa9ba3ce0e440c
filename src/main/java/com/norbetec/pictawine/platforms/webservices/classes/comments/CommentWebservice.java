/*
 * Reads, adds and deletes comments over HTTP. comments sends CommentsCriteria as a form-encoded
 * GET and parses the JSON reply into a CommentsResult, while addComment and deleteComment send
 * their data as a JSON POST and parse a CommonResult. Each of the three operations owns its own
 * lazily created web service and reverse factory, so a delete never cancels a pending add or
 * listing. cancel stops all three, and isStarted is true while any of them is running.
 */
package com.norbetec.pictawine.platforms.webservices.classes.comments;

import com.zaltarix.libraries.foundation.classes.factories.MappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseMappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseModelFactory;
import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.classes.parsers.JsonParser;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.network.classes.requests.HttpRequestFactory;
import com.zaltarix.libraries.network.interfaces.webservices.IHttpWebService;
import com.norbetec.pictawine.domains.classes.criterias.CommentsCriteria;
import com.norbetec.pictawine.domains.classes.data.CommentData;
import com.norbetec.pictawine.domains.classes.data.DeleteCommentData;
import com.norbetec.pictawine.domains.classes.results.CommentsResult;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.interfaces.comments.ICommentService;
import com.norbetec.pictawine.platforms.webservices.classes.WebServiceUrlManager;
import com.norbetec.pictawine.platforms.webservices.classes.httpwebservices.PWHttpWebService;
import com.norbetec.pictawine.platforms.webservices.proxies.comments.CommentsResultProxy;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.comments.CommentDataReverseProxy;

import java.util.Map;

public class CommentWebservice implements ICommentService {

    /**
     * Null until comments is first called; each field pair below follows the same lazy pattern for
     * its own operation.
     */
    private IHttpWebService<CommentsResult> commentsWebService;

    private ReverseModelFactory commentsReverseModelFactory;

    private IHttpWebService<CommonResult> addCommentWebService;

    /**
     * Built with CommentDataReverseProxy, so the fields sent in the add request come from that
     * proxy; the listing and delete factories use the generic ReverseModelProxy.
     */
    private ReverseModelFactory addCommentReverseModelFactory;

    private IHttpWebService<CommonResult> deleteCommentWebService;

    private ReverseModelFactory deleteCommentReverseModelFactory;

    @Override
    public void cancel() {
        // Each service is checked for null because an operation that was never called has no
        // service to cancel.
        if (this.commentsWebService != null) {
            this.commentsWebService.cancel();
        }
        if (this.addCommentWebService != null) {
            this.addCommentWebService.cancel();
        }
        if (this.deleteCommentWebService != null) {
            this.deleteCommentWebService.cancel();
        }
    }

    @Override
    public boolean isStarted() {
        // Each operand is a null-check-and-started pair because && binds tighter than ||; one
        // running operation is enough to return true.
        return this.commentsWebService != null && this.commentsWebService.isStarted() || this.addCommentWebService != null && this.addCommentWebService.isStarted() || this.deleteCommentWebService != null && this.deleteCommentWebService.isStarted();
    }

    @Override
    public void comments(CommentsCriteria aCommentsCriteria, ITaskResultListener<CommentsResult> aResultListener) {
        if (this.commentsWebService == null) {
            PWHttpWebService<CommentsResult> commentsWebService = new PWHttpWebService<>();
            commentsWebService.setParser(new JsonParser());
            commentsWebService.setModelFactory(new MappingModelFactory(new CommentsResultProxy()));
            this.commentsWebService = commentsWebService;
        }
        if (this.commentsReverseModelFactory == null) {
            this.commentsReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }
        Map<String, Object> map = this.commentsReverseModelFactory.newMap(aCommentsCriteria);
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("GET", WebServiceUrlManager.getSharedInstance().getUrl("COMMENT_COMMENTS_KEY"), map, "application/x-www-form-urlencoded");
        // Cancelling before setting the new request makes a repeated listing replace the previous
        // one on this service.
        this.commentsWebService.cancel();
        this.commentsWebService.setRequest(request);
        this.commentsWebService.start(aResultListener);
    }

    @Override
    public void addComment(CommentData aCommentData, ITaskResultListener<CommonResult> aResultListener) {
        if (this.addCommentWebService == null) {
            PWHttpWebService<CommonResult> addCommentWebService = new PWHttpWebService<>();
            addCommentWebService.setParser(new JsonParser());
            addCommentWebService.setModelFactory(new MappingModelFactory(new CommonResultProxy()));
            this.addCommentWebService = addCommentWebService;
        }
        if (this.addCommentReverseModelFactory == null) {
            this.addCommentReverseModelFactory = new ReverseMappingModelFactory(new CommentDataReverseProxy());
        }
        Map<String, Object> map = this.addCommentReverseModelFactory.newMap(aCommentData);
        // The data goes out as an application/json POST, unlike the form-encoded GET used for
        // listing.
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("POST", WebServiceUrlManager.getSharedInstance().getUrl("COMMENT_ADD_COMMENT_KEY"), map, "application/json");
        // A second addComment while an add is pending cancels that earlier add on this service
        // before starting the new one.
        this.addCommentWebService.cancel();
        this.addCommentWebService.setRequest(request);
        this.addCommentWebService.start(aResultListener);
    }

    @Override
    public void deleteComment(DeleteCommentData aDeleteCommentData, ITaskResultListener<CommonResult> aResultListener) {
        if (this.deleteCommentWebService == null) {
            PWHttpWebService<CommonResult> deleteCommentWebService = new PWHttpWebService<>();
            deleteCommentWebService.setParser(new JsonParser());
            deleteCommentWebService.setModelFactory(new MappingModelFactory(new CommonResultProxy()));
            this.deleteCommentWebService = deleteCommentWebService;
        }
        if (this.deleteCommentReverseModelFactory == null) {
            this.deleteCommentReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }
        // DeleteCommentData goes through the generic ReverseModelProxy, unlike the dedicated proxy
        // used by addComment.
        Map<String, Object> map = this.deleteCommentReverseModelFactory.newMap(aDeleteCommentData);
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("POST", WebServiceUrlManager.getSharedInstance().getUrl("COMMENT_DELETE_COMMENT_KEY"), map, "application/json");
        // Same cancel-then-replace order as the other operations, scoped to the delete service
        // only.
        this.deleteCommentWebService.cancel();
        this.deleteCommentWebService.setRequest(request);
        this.deleteCommentWebService.start(aResultListener);
    }
}
