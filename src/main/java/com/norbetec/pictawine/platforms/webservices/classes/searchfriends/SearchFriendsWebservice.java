/*
 * Runs four kinds of friend search (Twitter, Facebook, phone numbers and Pictawine) and returns
 * each result as a UsersResult through the caller's listener. Each kind owns its own web service
 * and reverse factory, which are created on that kind's first call and reused afterwards. A call
 * therefore only cancels and restarts its own service: searches of different kinds can run side by
 * side, while a second search of the same kind takes over from the first. cancel stops every
 * service created so far, and isStarted is true while any of them is running.
 */
package com.norbetec.pictawine.platforms.webservices.classes.searchfriends;

import com.zaltarix.libraries.foundation.classes.factories.MappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseMappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseModelFactory;
import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.classes.parsers.JsonParser;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.network.classes.requests.HttpRequestFactory;
import com.zaltarix.libraries.network.interfaces.webservices.IHttpWebService;
import com.norbetec.pictawine.domains.classes.criterias.PhonesCriteria;
import com.norbetec.pictawine.domains.classes.criterias.SearchFriendsCriteria;
import com.norbetec.pictawine.domains.classes.results.UsersResult;
import com.norbetec.pictawine.domains.interfaces.searchfriends.ISearchFriendsService;
import com.norbetec.pictawine.platforms.webservices.classes.WebServiceUrlManager;
import com.norbetec.pictawine.platforms.webservices.classes.httpwebservices.PWHttpWebService;
import com.norbetec.pictawine.platforms.webservices.proxies.users.UsersResultProxy;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.searches.SearchFriendsCriteriaReverseProxy;

import java.util.Map;

public class SearchFriendsWebservice implements ISearchFriendsService {

	/**
	 * One service per search kind, each null until its search is first called. Keeping them
	 * separate stops, for example, a Facebook search from cancelling a Twitter search in progress.
	 */
	private IHttpWebService<UsersResult> searchFriendsTwitterWebService;

	private IHttpWebService<UsersResult> searchFriendsFacebookWebService;

	private IHttpWebService<UsersResult> searchFriendsCellphoneWebService;

	private IHttpWebService<UsersResult> searchFriendsPictawineWebService;

	/**
	 * Reverse factories are also one per kind and lazily created, even where two kinds use the
	 * same proxy type.
	 */
	private ReverseModelFactory searchFriendsTwitterReverseModelFactory;

	private ReverseModelFactory searchFriendsFacebookReverseModelFactory;

	private ReverseModelFactory searchFriendsCellphoneReverseModelFactory;

	private ReverseModelFactory searchFriendsPictawineReverseModelFactory;

	@Override
	public void cancel() {
		if (this.searchFriendsTwitterWebService != null) {
			this.searchFriendsTwitterWebService.cancel();
		}
		if (this.searchFriendsFacebookWebService != null) {
			this.searchFriendsFacebookWebService.cancel();
		}
		if (this.searchFriendsCellphoneWebService != null) {
			this.searchFriendsCellphoneWebService.cancel();
		}
		if (this.searchFriendsPictawineWebService != null) {
			this.searchFriendsPictawineWebService.cancel();
		}
	}

	@Override
	public boolean isStarted() {
		// Any one running service makes this true. If no search has ever been called, all four are
		// null and the result is false.
		return ((this.searchFriendsTwitterWebService != null && this.searchFriendsTwitterWebService.isStarted()) || (this.searchFriendsFacebookWebService != null && this.searchFriendsFacebookWebService.isStarted()) || (this.searchFriendsCellphoneWebService != null && this.searchFriendsCellphoneWebService.isStarted()) || (this.searchFriendsPictawineWebService != null && this.searchFriendsPictawineWebService.isStarted()));
	}

	@Override
	public void searchFriendsTwitter(SearchFriendsCriteria aSearchFriendsCriteria, ITaskResultListener<UsersResult> aResultListener) {
		if (this.searchFriendsTwitterWebService == null) {
			PWHttpWebService<UsersResult> searchFriendsTwitterWebService = new PWHttpWebService<UsersResult>();
			searchFriendsTwitterWebService.setParser(new JsonParser());
			// Every search kind parses JSON into a UsersResult through UsersResultProxy, so all
			// four listeners receive the same result type.
			searchFriendsTwitterWebService.setModelFactory(new MappingModelFactory(new UsersResultProxy()));
			this.searchFriendsTwitterWebService = searchFriendsTwitterWebService;
		}
		if (this.searchFriendsTwitterReverseModelFactory == null) {
			this.searchFriendsTwitterReverseModelFactory = new ReverseMappingModelFactory(new SearchFriendsCriteriaReverseProxy());
		}
		Map<String, Object> data = this.searchFriendsTwitterReverseModelFactory.newMap(aSearchFriendsCriteria);
		// Twitter, Facebook and Pictawine searches send the same SearchFriendsCriteria body; only
		// the URL key chosen here sends them to different endpoints.
		HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("POST", WebServiceUrlManager.getSharedInstance().getUrl("SEARCHFRIENDS_SEARCH_FRIENDS_TWITTER_KEY"), data, "application/json");
		// The call cancels only the Twitter service before giving it the new request, so a search
		// of another kind is not affected.
		this.searchFriendsTwitterWebService.cancel();
		this.searchFriendsTwitterWebService.setRequest(request);
		this.searchFriendsTwitterWebService.start(aResultListener);
	}

	@Override
	public void searchFriendsFacebook(SearchFriendsCriteria aSearchFriendsCriteria, ITaskResultListener<UsersResult> aResultListener) {
		if (this.searchFriendsFacebookWebService == null) {
			PWHttpWebService<UsersResult> searchFriendsFacebookWebService = new PWHttpWebService<UsersResult>();
			searchFriendsFacebookWebService.setParser(new JsonParser());
			searchFriendsFacebookWebService.setModelFactory(new MappingModelFactory(new UsersResultProxy()));
			this.searchFriendsFacebookWebService = searchFriendsFacebookWebService;
		}
		if (this.searchFriendsFacebookReverseModelFactory == null) {
			// The Facebook search uses its own factory instance, but it maps the criteria through
			// the same proxy type as the Twitter search.
			this.searchFriendsFacebookReverseModelFactory = new ReverseMappingModelFactory(new SearchFriendsCriteriaReverseProxy());
		}
		Map<String, Object> data = this.searchFriendsFacebookReverseModelFactory.newMap(aSearchFriendsCriteria);
		HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("POST", WebServiceUrlManager.getSharedInstance().getUrl("SEARCHFRIENDS_SEARCH_FRIENDS_FACEBOOK_KEY"), data, "application/json");
		this.searchFriendsFacebookWebService.cancel();
		this.searchFriendsFacebookWebService.setRequest(request);
		this.searchFriendsFacebookWebService.start(aResultListener);
	}

	@Override
	public void searchFriendsCellphone(PhonesCriteria aPhonesCriteria, ITaskResultListener<UsersResult> aResultListener) {
		if (this.searchFriendsCellphoneWebService == null) {
			PWHttpWebService<UsersResult> searchFriendsCellphoneWebService = new PWHttpWebService<UsersResult>();
			searchFriendsCellphoneWebService.setParser(new JsonParser());
			searchFriendsCellphoneWebService.setModelFactory(new MappingModelFactory(new UsersResultProxy()));
			this.searchFriendsCellphoneWebService = searchFriendsCellphoneWebService;
		}
		if (this.searchFriendsCellphoneReverseModelFactory == null) {
			// Phone criteria are mapped with the generic ReverseModelProxy rather than the
			// SearchFriendsCriteriaReverseProxy that the other three searches use.
			this.searchFriendsCellphoneReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
		}
		Map<String, Object> data = this.searchFriendsCellphoneReverseModelFactory.newMap(aPhonesCriteria);
		// The phone-number search is also posted as JSON, to the URL under its own cellphone key.
		HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("POST", WebServiceUrlManager.getSharedInstance().getUrl("SEARCHFRIENDS_SEARCH_FRIENDS_CELLPHONE_KEY"), data, "application/json");
		this.searchFriendsCellphoneWebService.cancel();
		this.searchFriendsCellphoneWebService.setRequest(request);
		this.searchFriendsCellphoneWebService.start(aResultListener);
	}

	@Override
	public void searchFriendsPictawine(SearchFriendsCriteria aSearchFriendsCriteria, ITaskResultListener<UsersResult> aResultListener) {
		if (this.searchFriendsPictawineWebService == null) {
			PWHttpWebService<UsersResult> searchFriendsPictawineWebService = new PWHttpWebService<UsersResult>();
			searchFriendsPictawineWebService.setParser(new JsonParser());
			searchFriendsPictawineWebService.setModelFactory(new MappingModelFactory(new UsersResultProxy()));
			this.searchFriendsPictawineWebService = searchFriendsPictawineWebService;
		}
		if (this.searchFriendsPictawineReverseModelFactory == null) {
			this.searchFriendsPictawineReverseModelFactory = new ReverseMappingModelFactory(new SearchFriendsCriteriaReverseProxy());
		}
		Map<String, Object> data = this.searchFriendsPictawineReverseModelFactory.newMap(aSearchFriendsCriteria);
		HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("POST", WebServiceUrlManager.getSharedInstance().getUrl("SEARCHFRIENDS_SEARCH_FRIENDS_PICTAWINE_KEY"), data, "application/json");
		// Only the Pictawine search sets a timeout (30000) on its request. The other three keep
		// whatever timeout the request factory gives.
		request.setTimeout(30000);
		// The timeout is set on the request before it is handed to the service, so the restarted
		// Pictawine search runs with it.
		this.searchFriendsPictawineWebService.cancel();
		this.searchFriendsPictawineWebService.setRequest(request);
		this.searchFriendsPictawineWebService.start(aResultListener);
	}
}
