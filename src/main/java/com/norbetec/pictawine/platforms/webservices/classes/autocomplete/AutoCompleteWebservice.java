/*
 * Serves tag and user autocompletion over HTTP: each lookup flattens its SearchCriteria into a
 * parameter map, issues a form-encoded GET to the URL stored under its own key, and starts a web
 * service that parses the JSON reply into TagsResult or UsersResult for the caller's listener. The
 * two lookups keep separate, lazily built web services and reverse factories, so a tag query never
 * cancels a user query. Only the shared cancel stops both, and isStarted reports true while either
 * one is running.
 */
package com.norbetec.pictawine.platforms.webservices.classes.autocomplete;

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
import com.norbetec.pictawine.domains.classes.results.TagsResult;
import com.norbetec.pictawine.domains.classes.results.UsersResult;
import com.norbetec.pictawine.domains.interfaces.autocomplete.IAutoCompleteService;
import com.norbetec.pictawine.platforms.webservices.classes.WebServiceUrlManager;
import com.norbetec.pictawine.platforms.webservices.classes.httpwebservices.PWHttpWebService;
import com.norbetec.pictawine.platforms.webservices.proxies.tags.TagsResultProxy;
import com.norbetec.pictawine.platforms.webservices.proxies.users.UsersResultProxy;

import java.util.Map;

public class AutoCompleteWebservice implements IAutoCompleteService {

    /**
     * Null until the first tagsAutoComplete call, then reused for every later tag lookup.
     */
    private IHttpWebService<TagsResult> tagsAutoCompleteWebService;

    private ReverseModelFactory tagsAutoCompleteReverseModelFactory;

    /**
     * Kept apart from the tag service so a tag lookup and a user lookup can be in flight at the
     * same time.
     */
    private IHttpWebService<UsersResult> usersAutoCompleteWebService;

    private ReverseModelFactory usersAutoCompleteReverseModelFactory;

    @Override
    public void cancel() {
        if (this.tagsAutoCompleteWebService != null) {
            this.tagsAutoCompleteWebService.cancel();
        }
        if (this.usersAutoCompleteWebService != null) {
            this.usersAutoCompleteWebService.cancel();
        }
    }

    @Override
    public boolean isStarted() {
        // Because && binds tighter than ||, each service is tested as its own
        // null-check-and-started pair; a never-created service counts as not started, and one
        // running lookup is enough for true.
        return this.tagsAutoCompleteWebService != null && this.tagsAutoCompleteWebService.isStarted() || this.usersAutoCompleteWebService != null && this.usersAutoCompleteWebService.isStarted();
    }

    @Override
    public void tagsAutoComplete(SearchCriteria aSearchCriteria, ITaskResultListener<TagsResult> aResultListener) {
        if (this.tagsAutoCompleteWebService == null) {
            PWHttpWebService<TagsResult> tagsAutoCompleteWebService = new PWHttpWebService<>();
            tagsAutoCompleteWebService.setParser(new JsonParser());
            tagsAutoCompleteWebService.setModelFactory(new MappingModelFactory(new TagsResultProxy()));
            this.tagsAutoCompleteWebService = tagsAutoCompleteWebService;
        }
        if (this.tagsAutoCompleteReverseModelFactory == null) {
            this.tagsAutoCompleteReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }
        // The generic ReverseModelProxy decides which criteria fields become query parameters.
        Map<String, Object> map = this.tagsAutoCompleteReverseModelFactory.newMap(aSearchCriteria);
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("GET", WebServiceUrlManager.getSharedInstance().getUrl("AUTOCOMPLETE_TAGS_AUTO_COMPLETE_KEY"), map, "application/x-www-form-urlencoded");
        // Cancel comes before setRequest so a fresh tag lookup replaces the previous tag request
        // on this service rather than running beside it; the user service is left untouched.
        this.tagsAutoCompleteWebService.cancel();
        this.tagsAutoCompleteWebService.setRequest(request);
        this.tagsAutoCompleteWebService.start(aResultListener);
    }

    @Override
    public void usersAutoComplete(SearchCriteria aSearchCriteria, ITaskResultListener<UsersResult> aResultListener) {
        if (this.usersAutoCompleteWebService == null) {
            PWHttpWebService<UsersResult> usersAutoCompleteWebService = new PWHttpWebService<>();
            usersAutoCompleteWebService.setParser(new JsonParser());
            usersAutoCompleteWebService.setModelFactory(new MappingModelFactory(new UsersResultProxy()));
            this.usersAutoCompleteWebService = usersAutoCompleteWebService;
        }
        if (this.usersAutoCompleteReverseModelFactory == null) {
            this.usersAutoCompleteReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }
        // Same order as the tag lookup: map the criteria, build a GET for the users key, cancel
        // any earlier user request, then start with the new listener.
        Map<String, Object> map = this.usersAutoCompleteReverseModelFactory.newMap(aSearchCriteria);
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("GET", WebServiceUrlManager.getSharedInstance().getUrl("AUTOCOMPLETE_USERS_AUTO_COMPLETE_KEY"), map, "application/x-www-form-urlencoded");
        this.usersAutoCompleteWebService.cancel();
        this.usersAutoCompleteWebService.setRequest(request);
        this.usersAutoCompleteWebService.start(aResultListener);
    }
}
