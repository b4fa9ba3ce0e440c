/*
 * Gives access to one Twitter API service per area, such as users, tweets, timelines, search,
 * streaming and trends, through a single object that an open session hands out from getApi.
 */
package com.zaltarix.libraries.social.twitter.interfaces.api;

public interface ITWAPIServices {

    ITWUserService getUserService();

    ITWTweetService getTweetService();

    ITWTimelineService getTimelineService();

    ITWMessageService getMessageService();

    ITWListService getListService();

    ITWFavoriteService getFavoriteService();

    ITWFriendService getFriendService();

    ITWHelpService getHelpService();

    ITWGeoService getGeoService();

    ITWSearchService getSearchService();

    ITWSavedSearchService getSavedSearchService();

    ITWSpamService getSpamService();

    ITWStreamingService getStreamingService();

    ITWTrendService getTrendService();
}
