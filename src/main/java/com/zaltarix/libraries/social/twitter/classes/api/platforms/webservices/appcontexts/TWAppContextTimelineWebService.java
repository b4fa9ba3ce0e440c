package com.zaltarix.libraries.social.twitter.classes.api.platforms.webservices.appcontexts;

import com.zaltarix.libraries.foundation.classes.factories.MappingModelFactory;
import com.zaltarix.libraries.foundation.classes.parsers.JsonParser;
import com.zaltarix.libraries.foundation.classes.utils.CastUtils;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.builders.URLBuilder;
import com.zaltarix.libraries.network.classes.parameters.HttpParameter;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.network.classes.webservices.HttpModelTransformerWebService;
import com.zaltarix.libraries.network.classes.webservices.HttpWebService;
import com.zaltarix.libraries.social.twitter.classes.api.domains.classes.TWTweet;
import com.zaltarix.libraries.social.twitter.classes.api.platforms.webservices.proxies.TWTweetProxy;
import com.zaltarix.libraries.social.twitter.classes.sessions.appcontexts.TWAppContextSession;
import com.zaltarix.libraries.social.twitter.interfaces.api.ITWTimelineService;

import java.util.List;
import java.util.Map;

/**
 * TWAppContextTimelineWebService
 */
public class TWAppContextTimelineWebService extends TWAbstractAppContextService implements ITWTimelineService {

    /** Unique twitter context session */
    private TWAppContextSession mSession;
    /** Unique instance of userTimeline web service */
    private HttpWebService<List<TWTweet>> mUserTimelineWebService;

    /**
     * Keeps its own session field besides the private one in the base class. This field builds the
     * URL, while the base copy feeds authorization. A later setSession changes only the base copy.
     */
    public TWAppContextTimelineWebService(TWAppContextSession aSession) {
        super(aSession);
        this.mSession = aSession;
    }

    /**
     * Classical method to get data from source
     * @param aParameters map that containing parameters for data consultation
     * @param aResultListener result listener that it to be notified by result on UI Thread
     */
    @Override
    public void getUserTimeline(Map<String, Object> aParameters, ITaskResultListener<List<TWTweet>> aResultListener) {
        // The web service is built on the first call and reused for every later request. It parses
        // JSON and maps the result through TWTweetProxy into the tweet list.
        if (this.mUserTimelineWebService == null) {
            HttpModelTransformerWebService<List<TWTweet>> timelineService = new HttpModelTransformerWebService<>();
            timelineService.setParser(new JsonParser());
            timelineService.setModelFactory(new MappingModelFactory(new TWTweetProxy()));
            this.mUserTimelineWebService = timelineService;
        }
        //Build the base url
        URLBuilder urlBuilder = new URLBuilder(this.mSession.getConfiguration().getVersionedUrlForServicePath("/statuses/user_timeline.json"));
        // Each map entry becomes one query parameter, with the value passed through
        // CastUtils.ensureString. An empty map sends the bare URL; a null map throws
        // NullPointerException.
        for (String key : aParameters.keySet()) {
            urlBuilder.setQueryParameter(new HttpParameter(key, CastUtils.ensureString(aParameters.get(key))));
        }
        //Build the request
        HttpRequest httpRequest = new HttpRequest(urlBuilder.buildURL());
        // Uses the cached base-class authorization, built from the access token the first time it
        // is asked for.
        httpRequest.setAuthorization(getAuthorization());
        //Cancel your previous task or stop it on progress
        this.mUserTimelineWebService.cancel();
        //Set the request
        this.mUserTimelineWebService.setRequest(httpRequest);
        //Start
        this.mUserTimelineWebService.start(aResultListener);
    }

    /**
     * Classical method to get data from source
     * @param aParameters map that containing parameters for data consultation
     * @param aResultListener result listener that it to be notified by result on UI Thread
     */
    @Override
    public void getMentionsTimeline(Map<String, Object> aParameters, ITaskResultListener<List<TWTweet>> aResultListener) {

    }

    /**
     * Classical cancellable way to know if service is still running
     * @return true if service is running
     */
    @Override
    public boolean isStarted() {
        // False before the first getUserTimeline call, since no web service exists yet.
        return this.mUserTimelineWebService != null ? this.mUserTimelineWebService.isStarted() : false;
    }

    /**
     * Classical cancellable way to stop execution of asynchronous process
     */
    @Override
    public void cancel() {
        // Before the first request there is no web service, so this does nothing.
        if (this.mUserTimelineWebService != null) {
            this.mUserTimelineWebService.cancel();
        }
    }
}
