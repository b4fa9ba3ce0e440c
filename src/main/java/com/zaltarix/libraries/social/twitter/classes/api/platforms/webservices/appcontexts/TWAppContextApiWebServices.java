/*
 * Hands out the app-context Twitter API services, each built lazily on its first request and then
 * cached, so every getter returns one shared instance per service for the life of this object. The
 * session passed to the constructor is stored by the base class, which also builds an OAuth2
 * authorization from the session's access token when first asked. Each service is constructed from
 * whatever getSession() returns at the moment of its first request, so the session must be set
 * before any getter runs.
 */
package com.zaltarix.libraries.social.twitter.classes.api.platforms.webservices.appcontexts;

import com.zaltarix.libraries.social.twitter.classes.sessions.appcontexts.TWAppContextSession;
import com.zaltarix.libraries.social.twitter.interfaces.api.ITWAPIServices;
import com.zaltarix.libraries.social.twitter.interfaces.api.ITWFavoriteService;
import com.zaltarix.libraries.social.twitter.interfaces.api.ITWFriendService;
import com.zaltarix.libraries.social.twitter.interfaces.api.ITWGeoService;
import com.zaltarix.libraries.social.twitter.interfaces.api.ITWHelpService;
import com.zaltarix.libraries.social.twitter.interfaces.api.ITWListService;
import com.zaltarix.libraries.social.twitter.interfaces.api.ITWMessageService;
import com.zaltarix.libraries.social.twitter.interfaces.api.ITWSavedSearchService;
import com.zaltarix.libraries.social.twitter.interfaces.api.ITWSearchService;
import com.zaltarix.libraries.social.twitter.interfaces.api.ITWSpamService;
import com.zaltarix.libraries.social.twitter.interfaces.api.ITWStreamingService;
import com.zaltarix.libraries.social.twitter.interfaces.api.ITWTimelineService;
import com.zaltarix.libraries.social.twitter.interfaces.api.ITWTrendService;
import com.zaltarix.libraries.social.twitter.interfaces.api.ITWTweetService;
import com.zaltarix.libraries.social.twitter.interfaces.api.ITWUserService;

/**
 * TWAppContextApiWebServices
 */
public class TWAppContextApiWebServices extends TWAbstractAppContextService implements ITWAPIServices {

    /** instance of tweet service */
    private ITWTweetService mTweetService;
    /** instance of timeline service */
    private ITWTimelineService mTimelineService;
    /** instance of search service */
    private ITWSearchService mSearchService;
    /** instance of streaming service */
    private ITWStreamingService mStreamingService;
    /** instance of message service */
    private ITWMessageService mMessageService;
    /** instance of friend service */
    private ITWFriendService mFriendService;
    /** instance of user service */
    private ITWUserService mUserService;
    /** instance of favorite service */
    private ITWFavoriteService mFavoriteService;
    /** instance of list service */
    private ITWListService mListService;
    /** instance of saved search service */
    private ITWSavedSearchService mSavedSearchService;
    /** instance of geo service */
    private ITWGeoService mGeoService;
    /** instance of trend service */
    private ITWTrendService mTrendService;
    /** instance of spam service */
    private ITWSpamService mSpamService;
    /** instance of help service */
    private ITWHelpService mHelpService;

    /**
     * Default constructor
     * @param aSession twitter app context session
     */
    public TWAppContextApiWebServices(TWAppContextSession aSession) {
        // The base constructor only stores the session; no service exists until its getter is
        // called, so an object whose getters are never used creates no service at all.
        super(aSession);
    }

    /**
     * Accessor
     * @return tweet service
     */
    @Override
    public ITWTweetService getTweetService() {
        // A null field means this is the first request; no code here clears these fields, so after
        // this branch runs once it never runs again for this object.
        if (this.mTweetService == null) {
            // The session is read now, not at construction, so a setSession call made before this
            // point is the one this service receives, while one made afterwards does not reach it.
            this.mTweetService = new TWAppContextTweetWebService(this.getSession());
        }
        // Later calls return this same instance rather than a new one.
        return this.mTweetService;
    }

    /**
     * Accessor
     * @return timeline service
     */
    @Override
    public ITWTimelineService getTimelineService() {
        // Same lazy pattern as the tweet service: the first call creates, later calls reuse.
        if (this.mTimelineService == null) {
            // The timeline service has the same base class, so it keeps its own session reference
            // and builds its own authorization from that session's access token, apart from the
            // authorization held by this object.
            this.mTimelineService = new TWAppContextTimelineWebService(this.getSession());
        }
        // Reusing this instance matters: the timeline service keeps one user-timeline web service
        // and cancels it before each new request, so only requests made through this one instance
        // cancel each other.
        return this.mTimelineService;
    }

    /**
     * Accessor
     * @return search service
     */
    @Override
    public ITWSearchService getSearchService() {
        if (this.mSearchService == null) {
            // Created with the session current at first request, like the other services.
            this.mSearchService = new TWAppContextSearchWebService(this.getSession());
        }
        return this.mSearchService;
    }

    /**
     * Accessor
     * @return streaming service
     */
    @Override
    public ITWStreamingService getStreamingService() {
        if (this.mStreamingService == null) {
            // Streaming service built once; its isStarted and cancel calls always act on this same
            // instance.
            this.mStreamingService = new TWAppContextStreamingWebService(this.getSession());
        }
        return this.mStreamingService;
    }

    /**
     * Accessor
     * @return message service
     */
    @Override
    public ITWMessageService getMessageService() {
        if (this.mMessageService == null) {
            // Same first-call construction as the others, from getSession().
            this.mMessageService = new TWAppContextMessageWebService(this.getSession());
        }
        return this.mMessageService;
    }

    /**
     * Accessor
     * @return friend service
     */
    @Override
    public ITWFriendService getFriendService() {
        if (this.mFriendService == null) {
            this.mFriendService = new TWAppContextFriendWebService(this.getSession());
        }
        return this.mFriendService;
    }

    /**
     * Accessor
     * @return user service
     */
    @Override
    public ITWUserService getUserService() {
        if (this.mUserService == null) {
            // The user service gets the session current at first request; callers of
            // verifyCredentials always go through this one cached instance.
            this.mUserService = new TWAppContextUserWebService(this.getSession());
        }
        return this.mUserService;
    }

    /**
     * Accessor
     * @return favorite service
     */
    @Override
    public ITWFavoriteService getFavoriteService() {
        if (this.mFavoriteService == null) {
            this.mFavoriteService = new TWAppContextFavoriteWebService(this.getSession());
        }
        return this.mFavoriteService;
    }

    /**
     * Accessor
     * @return list service
     */
    @Override
    public ITWListService getListService() {
        if (this.mListService == null) {
            this.mListService = new TWAppContextListWebService(this.getSession());
        }
        return this.mListService;
    }

    /**
     * Accessor
     * @return saved search service
     */
    @Override
    public ITWSavedSearchService getSavedSearchService() {
        if (this.mSavedSearchService == null) {
            // The field is checked for null once per call, and a new instance is built only then.
            this.mSavedSearchService = new TWAppContextSavedSearchWebService(this.getSession());
        }
        return this.mSavedSearchService;
    }

    /**
     * Accessor
     * @return geo service
     */
    @Override
    public ITWGeoService getGeoService() {
        if (this.mGeoService == null) {
            this.mGeoService = new TWAppContextGeoWebService(this.getSession());
        }
        return this.mGeoService;
    }

    /**
     * Accessor
     * @return trend service
     */
    @Override
    public ITWTrendService getTrendService() {
        if (this.mTrendService == null) {
            this.mTrendService = new TWAppContextTrendWebService(this.getSession());
        }
        return this.mTrendService;
    }

    /**
     * Accessor
     * @return spam service
     */
    @Override
    public ITWSpamService getSpamService() {
        if (this.mSpamService == null) {
            this.mSpamService = new TWAppContextSpamWebService(this.getSession());
        }
        return this.mSpamService;
    }

    /**
     * Accessor
     * @return help service
     */
    @Override
    public ITWHelpService getHelpService() {
        if (this.mHelpService == null) {
            // The help service is the last of the fourteen cached services and follows the same
            // create-once, reuse-after rule.
            this.mHelpService = new TWAppContextHelpWebService(this.getSession());
        }
        // Every getter ends this way, returning the field rather than a fresh object, so state
        // held inside a service persists between callers.
        return this.mHelpService;
    }
}
