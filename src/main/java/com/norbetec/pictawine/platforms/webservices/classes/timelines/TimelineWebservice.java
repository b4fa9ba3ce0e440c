/*
 * Fetches a timeline of posts by sending a TimelineCriteria as the parameters of a GET request and
 * mapping the JSON response into a PostsResult. A single web service and reverse model factory are
 * built on the first timeline call and reused. Before that call, cancel does nothing and isStarted
 * returns false.
 */
package com.norbetec.pictawine.platforms.webservices.classes.timelines;

import com.zaltarix.libraries.foundation.classes.factories.MappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseMappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseModelFactory;
import com.zaltarix.libraries.foundation.classes.parsers.JsonParser;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.network.classes.requests.HttpRequestFactory;
import com.zaltarix.libraries.network.interfaces.webservices.IHttpWebService;
import com.norbetec.pictawine.domains.classes.criterias.TimelineCriteria;
import com.norbetec.pictawine.domains.classes.results.PostsResult;
import com.norbetec.pictawine.domains.interfaces.timelines.ITimelineService;
import com.norbetec.pictawine.platforms.webservices.classes.WebServiceUrlManager;
import com.norbetec.pictawine.platforms.webservices.classes.httpwebservices.PWHttpWebService;
import com.norbetec.pictawine.platforms.webservices.proxies.posts.PostsResultProxy;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.timelines.TimelineCriteriaReverseProxy;

import java.util.Map;

/**
 * Both fields start null, since the constructor sets nothing, and the timeline method fills them.
 */
public class TimelineWebservice implements ITimelineService {

    private IHttpWebService<PostsResult> timelineWebService;
    private ReverseModelFactory timelineReverseModelFactory;

    /*
	|--------------------------------------------------------------------------
	| Constructors
	|--------------------------------------------------------------------------
	*/

    public TimelineWebservice() {
    }

    /*
	|--------------------------------------------------------------------------
	| ITimelineService
	|--------------------------------------------------------------------------
	*/

    @Override
    public void cancel() {
        // The web service is null until the first timeline call, so this check makes an early
        // cancel a no-op.
        if (this.timelineWebService != null) {
            this.timelineWebService.cancel();
        }
    }

    @Override
    public boolean isStarted() {
        // False before the first timeline call. After it, the result is the web service's own
        // isStarted.
        return (this.timelineWebService != null && this.timelineWebService.isStarted());
    }

    @Override
    public void timeline(TimelineCriteria aTimelineCriteria, ITaskResultListener<PostsResult> aResultListener) {
        if (this.timelineWebService == null) {
            PWHttpWebService<PostsResult> timelineWebService = new PWHttpWebService<PostsResult>();
            timelineWebService.setParser(new JsonParser());
            // Responses are parsed as JSON and mapped through PostsResultProxy into a PostsResult.
            timelineWebService.setModelFactory(new MappingModelFactory(new PostsResultProxy()));
            this.timelineWebService = timelineWebService;
        }
        if (this.timelineReverseModelFactory == null) {
            // TimelineCriteriaReverseProxy decides which criteria values become request
            // parameters, unlike the generic proxy used for shares.
            this.timelineReverseModelFactory = new ReverseMappingModelFactory(new TimelineCriteriaReverseProxy());
        }
        Map<String, Object> parameters = this.timelineReverseModelFactory.newMap(aTimelineCriteria);
        // Unlike the share calls, this request is a GET with the form-urlencoded content type.
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest(
            "GET",
            WebServiceUrlManager.getSharedInstance().getUrl("TIMELINE_TIMELINE_KEY"),
            parameters,
            "application/x-www-form-urlencoded");
        // The web service is reused, so it is cancelled before its request is swapped and it is
        // started again with the new listener.
        this.timelineWebService.cancel();
        this.timelineWebService.setRequest(request);
        this.timelineWebService.start(aResultListener);
    }

}
