/*
 * Reads and updates a user's favorite venues, wines and posts through six server endpoints. Each
 * endpoint has its own lazily created web service and reverse model factory. The three list
 * fetches use GET, form-encoded parameters built from UserCriteria. The three favorite updates use
 * POST, JSON bodies built with FavoriteDataReverseProxy. A call cancels only its own endpoint's
 * previous request: calling favoriteVenue twice replaces the first request, while favoriteVenue
 * followed by favoritesVenues lets both run. cancel and isStarted span all six services.
 */
package com.norbetec.pictawine.platforms.webservices.classes.favorites;

import com.zaltarix.libraries.foundation.classes.factories.MappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseMappingModelFactory;
import com.zaltarix.libraries.foundation.classes.factories.ReverseModelFactory;
import com.zaltarix.libraries.foundation.classes.models.ReverseModelProxy;
import com.zaltarix.libraries.foundation.classes.parsers.JsonParser;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.network.classes.requests.HttpRequest;
import com.zaltarix.libraries.network.classes.requests.HttpRequestFactory;
import com.zaltarix.libraries.network.interfaces.webservices.IHttpWebService;
import com.norbetec.pictawine.domains.classes.criterias.UserCriteria;
import com.norbetec.pictawine.domains.classes.data.FavoritePostData;
import com.norbetec.pictawine.domains.classes.data.FavoriteVenueData;
import com.norbetec.pictawine.domains.classes.data.FavoriteWineData;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.classes.results.PostsResult;
import com.norbetec.pictawine.domains.classes.results.VenuesResult;
import com.norbetec.pictawine.domains.classes.results.WinesResult;
import com.norbetec.pictawine.domains.interfaces.favorites.IFavoriteService;
import com.norbetec.pictawine.platforms.webservices.classes.WebServiceUrlManager;
import com.norbetec.pictawine.platforms.webservices.classes.httpwebservices.PWHttpWebService;
import com.norbetec.pictawine.platforms.webservices.proxies.common.CommonResultProxy;
import com.norbetec.pictawine.platforms.webservices.proxies.posts.PostsResultProxy;
import com.norbetec.pictawine.platforms.webservices.proxies.venues.VenuesResultProxy;
import com.norbetec.pictawine.platforms.webservices.proxies.wines.WinesResultProxy;
import com.norbetec.pictawine.platforms.webservices.reverseproxies.favorites.FavoriteDataReverseProxy;

import java.util.Map;

public class FavoriteWebservice implements IFavoriteService {

    /**
     * The fields come in pairs. Each web service and the reverse factory just after it are created
     * by one method on its first use, and both stay null until then.
     */
    private IHttpWebService<VenuesResult> favoritesVenuesWebService;
    private ReverseModelFactory favoritesVenuesReverseModelFactory;
    private IHttpWebService<WinesResult> favoritesWinesWebService;
    private ReverseModelFactory favoritesWinesReverseModelFactory;
    private IHttpWebService<PostsResult> favoritesPostsWebService;
    private ReverseModelFactory favoritesPostsReverseModelFactory;
    /**
     * The three update services all parse into CommonResult but are kept apart, so a venue, a wine
     * and a post update never cancel each other.
     */
    private IHttpWebService<CommonResult> favoriteVenueWebService;
    private ReverseModelFactory favoriteVenueReverseModelFactory;
    private IHttpWebService<CommonResult> favoriteWineWebService;
    private ReverseModelFactory favoriteWineReverseModelFactory;
    private IHttpWebService<CommonResult> favoritePostWebService;
    private ReverseModelFactory favoritePostReverseModelFactory;

    @Override
    public void cancel() {
        // Each service is checked on its own, because any one of them is still null if its method
        // has never been called.
        if (this.favoritesVenuesWebService != null) {
            this.favoritesVenuesWebService.cancel();
        }
        if (this.favoritesWinesWebService != null) {
            this.favoritesWinesWebService.cancel();
        }
        if (this.favoritesPostsWebService != null) {
            this.favoritesPostsWebService.cancel();
        }
        if (this.favoriteVenueWebService != null) {
            this.favoriteVenueWebService.cancel();
        }
        if (this.favoriteWineWebService != null) {
            this.favoriteWineWebService.cancel();
        }
        if (this.favoritePostWebService != null) {
            this.favoritePostWebService.cancel();
        }
    }

    @Override
    public boolean isStarted() {
        // True when at least one of the six has been created and reports itself started; with none
        // created it is false. For example, after only favoritesWines has run, the five other
        // terms are false and the result is whatever that wines service reports.
        return ((this.favoritesVenuesWebService != null) && (this.favoritesVenuesWebService.isStarted()))
                || ((this.favoritesWinesWebService != null) && (this.favoritesWinesWebService.isStarted()))
                || ((this.favoritesPostsWebService != null) && (this.favoritesPostsWebService.isStarted()))
                || ((this.favoriteVenueWebService != null) && (this.favoriteVenueWebService.isStarted()))
                || ((this.favoriteWineWebService != null) && (this.favoriteWineWebService.isStarted()))
                || ((this.favoritePostWebService != null) && (this.favoritePostWebService.isStarted()));
    }

    @Override
    public void favoritesVenues(UserCriteria anUserCriteria, ITaskResultListener<VenuesResult> aResultListener) {
        if (this.favoritesVenuesWebService == null) {
            PWHttpWebService<VenuesResult> webService = new PWHttpWebService<>();
            webService.setParser(new JsonParser());
            // List endpoint for venues: the model factory maps the JSON reply into a VenuesResult.
            webService.setModelFactory(new MappingModelFactory(new VenuesResultProxy()));
            this.favoritesVenuesWebService = webService;
        }
        if (this.favoritesVenuesReverseModelFactory == null) {
            this.favoritesVenuesReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }
        // The same UserCriteria type feeds all three list fetches; only the URL key and the result
        // proxy differ between them.
        Map<String, Object> parameters = this.favoritesVenuesReverseModelFactory.newMap(anUserCriteria);
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("GET",
                WebServiceUrlManager.getSharedInstance().getUrl("FAVORITE_FAVORITES_VENUES_KEY"),
                parameters, "application/x-www-form-urlencoded");
        // Only this endpoint's service is cancelled; a running wines or posts fetch is left alone.
        this.favoritesVenuesWebService.cancel();
        this.favoritesVenuesWebService.setRequest(request);
        this.favoritesVenuesWebService.start(aResultListener);
    }

    @Override
    public void favoritesWines(UserCriteria anUserCriteria, ITaskResultListener<WinesResult> aResultListener) {
        if (this.favoritesWinesWebService == null) {
            PWHttpWebService<WinesResult> webService = new PWHttpWebService<>();
            webService.setParser(new JsonParser());
            // Replies from the wines list are mapped into a WinesResult by this factory.
            webService.setModelFactory(new MappingModelFactory(new WinesResultProxy()));
            this.favoritesWinesWebService = webService;
        }
        if (this.favoritesWinesReverseModelFactory == null) {
            this.favoritesWinesReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }
        // A plain ReverseModelProxy builds the map, as for the other list fetches, and the map is
        // sent form-encoded with GET.
        Map<String, Object> parameters = this.favoritesWinesReverseModelFactory.newMap(anUserCriteria);
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("GET",
                WebServiceUrlManager.getSharedInstance().getUrl("FAVORITE_FAVORITES_WINES_KEY"),
                parameters, "application/x-www-form-urlencoded");
        // Calling favoritesWines again cancels the previous wines fetch on this service before the
        // new request is set and started.
        this.favoritesWinesWebService.cancel();
        this.favoritesWinesWebService.setRequest(request);
        this.favoritesWinesWebService.start(aResultListener);
    }

    @Override
    public void favoritesPosts(UserCriteria anUserCriteria, ITaskResultListener<PostsResult> aResultListener) {
        if (this.favoritesPostsWebService == null) {
            PWHttpWebService<PostsResult> webService = new PWHttpWebService<>();
            webService.setParser(new JsonParser());
            // Replies from the posts list are mapped into a PostsResult.
            webService.setModelFactory(new MappingModelFactory(new PostsResultProxy()));
            this.favoritesPostsWebService = webService;
        }
        if (this.favoritesPostsReverseModelFactory == null) {
            this.favoritesPostsReverseModelFactory = new ReverseMappingModelFactory(new ReverseModelProxy());
        }
        Map<String, Object> parameters = this.favoritesPostsReverseModelFactory.newMap(anUserCriteria);
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("GET",
                WebServiceUrlManager.getSharedInstance().getUrl("FAVORITE_FAVORITES_POSTS_KEY"),
                parameters, "application/x-www-form-urlencoded");
        // The new request is installed only after the old one on this service has been cancelled,
        // so the cancel, setRequest and start steps keep this order.
        this.favoritesPostsWebService.cancel();
        this.favoritesPostsWebService.setRequest(request);
        // The listener passed to this call is handed to start, so the listener goes with the
        // request just set.
        this.favoritesPostsWebService.start(aResultListener);
    }

    @Override
    public void favoriteVenue(FavoriteVenueData aFavoriteVenueData, ITaskResultListener<CommonResult> aResultListener) {
        if (this.favoriteVenueWebService == null) {
            PWHttpWebService<CommonResult> webService = new PWHttpWebService<>();
            webService.setParser(new JsonParser());
            webService.setModelFactory(new MappingModelFactory(new CommonResultProxy()));
            this.favoriteVenueWebService = webService;
        }
        if (this.favoriteVenueReverseModelFactory == null) {
            // Updates use FavoriteDataReverseProxy instead of the plain ReverseModelProxy of the
            // list fetches, so the map built from FavoriteVenueData follows that proxy's field
            // mapping.
            this.favoriteVenueReverseModelFactory = new ReverseMappingModelFactory(new FavoriteDataReverseProxy());
        }
        Map<String, Object> parameters = this.favoriteVenueReverseModelFactory.newMap(aFavoriteVenueData);
        // POST with application/json sends the parameter map as the request body rather than
        // form-encoded.
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("POST",
                WebServiceUrlManager.getSharedInstance().getUrl("FAVORITE_FAVORITE_VENUE_KEY"),
                parameters, "application/json");
        // Cancels only an earlier venue update; a favoriteWine or favoritePost call in progress is
        // not touched.
        this.favoriteVenueWebService.cancel();
        this.favoriteVenueWebService.setRequest(request);
        this.favoriteVenueWebService.start(aResultListener);
    }

    @Override
    public void favoriteWine(FavoriteWineData aFavoriteWineData, ITaskResultListener<CommonResult> aResultListener) {
        if (this.favoriteWineWebService == null) {
            PWHttpWebService<CommonResult> webService = new PWHttpWebService<>();
            webService.setParser(new JsonParser());
            webService.setModelFactory(new MappingModelFactory(new CommonResultProxy()));
            this.favoriteWineWebService = webService;
        }
        if (this.favoriteWineReverseModelFactory == null) {
            // The wine update uses the same proxy type, but this method builds and keeps its own
            // factory instance rather than sharing the venue one.
            this.favoriteWineReverseModelFactory = new ReverseMappingModelFactory(new FavoriteDataReverseProxy());
        }
        Map<String, Object> parameters = this.favoriteWineReverseModelFactory.newMap(aFavoriteWineData);
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("POST",
                WebServiceUrlManager.getSharedInstance().getUrl("FAVORITE_FAVORITE_WINE_KEY"),
                parameters, "application/json");
        // A second favoriteWine call made before the first finishes cancels the first on this
        // service, then sets and starts the new request.
        this.favoriteWineWebService.cancel();
        this.favoriteWineWebService.setRequest(request);
        this.favoriteWineWebService.start(aResultListener);
    }

    @Override
    public void favoritePost(FavoritePostData aFavoritePostData, ITaskResultListener<CommonResult> aResultListener) {
        if (this.favoritePostWebService == null) {
            PWHttpWebService<CommonResult> webService = new PWHttpWebService<>();
            webService.setParser(new JsonParser());
            webService.setModelFactory(new MappingModelFactory(new CommonResultProxy()));
            this.favoritePostWebService = webService;
        }
        if (this.favoritePostReverseModelFactory == null) {
            // The post update builds its own FavoriteDataReverseProxy factory on first use, like
            // the venue and wine updates.
            this.favoritePostReverseModelFactory = new ReverseMappingModelFactory(new FavoriteDataReverseProxy());
        }
        // The favorite post data becomes the JSON body of the POST below.
        Map<String, Object> parameters = this.favoritePostReverseModelFactory.newMap(aFavoritePostData);
        HttpRequest request = HttpRequestFactory.getDefaultInstance().getRequest("POST",
                WebServiceUrlManager.getSharedInstance().getUrl("FAVORITE_FAVORITE_POST_KEY"),
                parameters, "application/json");
        // Cancels only this endpoint's earlier post update before the new request is installed and
        // started with the given listener.
        this.favoritePostWebService.cancel();
        this.favoritePostWebService.setRequest(request);
        this.favoritePostWebService.start(aResultListener);
    }
}
