/*
 * Acts as the entry point to the user-context API and hands out one service object per API area.
 * Each getter creates its service on the first call, passing the session this object holds at that
 * moment, and returns the same instance afterwards. Nothing is created in the constructor, so
 * building this object only stores the session. The cached fields, one per area, are the only
 * state.
 */
package com.zaltarix.libraries.social.twitter.classes.api.platforms.webservices.usercontexts;

import com.zaltarix.libraries.social.twitter.classes.sessions.usercontexts.TWUserContextSession;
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
 * Session storage is inherited from TWAbstractUserContextService. None of the getters here uses
 * the inherited authorization.
 */
public class TWUserContextApiWebServices extends TWAbstractUserContextService implements ITWAPIServices {

    /**
     * Cached service instances stay null until the matching getter first runs. Nothing resets them
     * to null, so each keeps the session it was created with.
     */
    private ITWTweetService mTweetService;
    private ITWTimelineService mTimelineService;
    private ITWSearchService mSearchService;
    private ITWStreamingService mStreamingService;
    private ITWMessageService mMessageService;
    private ITWFriendService mFriendService;
    private ITWUserService mUserService;
    private ITWFavoriteService mFavoriteService;
    private ITWListService mListService;
    private ITWSavedSearchService mSavedSearchService;
    private ITWGeoService mGeoService;
    private ITWTrendService mTrendService;
    private ITWSpamService mSpamService;
    private ITWHelpService mHelpService;

    /**
     * The session may be replaced later through setSession, but only services created after that
     * see the new one.
     */
    public TWUserContextApiWebServices(TWUserContextSession aSession) {
        super(aSession);
    }

    @Override
    public ITWTweetService getTweetService() {
        // The null check decides creation: the first call builds the service and later calls reuse
        // it. Callers can therefore hold and compare the returned reference.
        if (mTweetService == null) {
            mTweetService = new TWUserContextTweetWebService(this.getSession());
        }
        return mTweetService;
    }

    @Override
    public ITWTimelineService getTimelineService() {
        if (mTimelineService == null) {
            // The timeline service returned here takes a parameter map and a result listener for
            // each fetch.
            mTimelineService = new TWUserContextTimelineWebService(this.getSession());
        }
        return mTimelineService;
    }

    @Override
    public ITWSearchService getSearchService() {
        if (mSearchService == null) {
            // getSession is read here rather than in the constructor, so a session set between
            // construction and this call is the one passed on.
            mSearchService = new TWUserContextSearchWebService(this.getSession());
        }
        return mSearchService;
    }

    @Override
    public ITWStreamingService getStreamingService() {
        if (mStreamingService == null) {
            mStreamingService = new TWUserContextStreamingWebService(this.getSession());
        }
        return mStreamingService;
    }

    @Override
    public ITWMessageService getMessageService() {
        if (mMessageService == null) {
            mMessageService = new TWUserContextMessageWebService(this.getSession());
        }
        return mMessageService;
    }

    @Override
    public ITWFriendService getFriendService() {
        if (mFriendService == null) {
            // This follows the same first-call pattern as the others. The friend service receives
            // the session but keeps no reference to it.
            mFriendService = new TWUserContextFriendWebService(this.getSession());
        }
        return mFriendService;
    }

    @Override
    public ITWUserService getUserService() {
        if (mUserService == null) {
            // The user service extends TWAbstractUserContextService itself, so it derives its own
            // authorization from this session instead of sharing this object's cached one.
            mUserService = new TWUserContextUserWebService(this.getSession());
        }
        return mUserService;
    }

    @Override
    public ITWFavoriteService getFavoriteService() {
        if (mFavoriteService == null) {
            mFavoriteService = new TWUserContextFavoriteWebService(this.getSession());
        }
        return mFavoriteService;
    }

    @Override
    public ITWListService getListService() {
        if (mListService == null) {
            mListService = new TWUserContextListWebService(this.getSession());
        }
        return mListService;
    }

    @Override
    public ITWSavedSearchService getSavedSearchService() {
        if (mSavedSearchService == null) {
            // Saved searches get an instance separate from the search service, and the two caches
            // are independent.
            mSavedSearchService = new TWUserContextSavedSearchWebService(this.getSession());
        }
        return mSavedSearchService;
    }

    @Override
    public ITWGeoService getGeoService() {
        if (mGeoService == null) {
            mGeoService = new TWUserContextGeoWebService(this.getSession());
        }
        return mGeoService;
    }

    @Override
    public ITWTrendService getTrendService() {
        if (mTrendService == null) {
            mTrendService = new TWUserContextTrendWebService(this.getSession());
        }
        return mTrendService;
    }

    @Override
    public ITWSpamService getSpamService() {
        if (mSpamService == null) {
            mSpamService = new TWUserContextSpamWebService(this.getSession());
        }
        return mSpamService;
    }

    @Override
    public ITWHelpService getHelpService() {
        if (mHelpService == null) {
            // This is the last of the fourteen areas. Adding an area takes a field, a getter of
            // this shape and the matching ITWAPIServices method.
            mHelpService = new TWUserContextHelpWebService(this.getSession());
        }
        return mHelpService;
    }

}
