/*
 * Shows a user's posts as clustered markers on a map and opens post screens from them. When the
 * view is created without posts, retrievePosts asks the post service for that user's posts using
 * the connected user's token. A successful reply is stored, and refreshMap turns each post with
 * full coordinates into a marker that carries the post as user data. refreshMap draws only once
 * both the posts and the map are ready, so whichever of the reply and onMapReady comes last puts
 * the markers on. Marker taps open one post and cluster taps open a list of posts; onStop cancels
 * the request and onStart may retry it.
 */
package com.norbetec.pictawine.application.posts;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.maps.classes.MapFragment;
import com.zaltarix.libraries.maps.classes.clustering.views.ClusterView;
import com.zaltarix.libraries.maps.classes.models.LatLng;
import com.zaltarix.libraries.maps.classes.models.Marker;
import com.zaltarix.libraries.maps.classes.views.MarkerView;
import com.zaltarix.libraries.maps.classes.views.WebIconMarkerView;
import com.zaltarix.libraries.maps.interfaces.clustering.models.ICluster;
import com.zaltarix.libraries.maps.interfaces.models.IMarker;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.activities.PWActivity;
import com.norbetec.pictawine.application.map.PWClusterView;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.domains.classes.criterias.PostsCriteria;
import com.norbetec.pictawine.domains.classes.posts.Post;
import com.norbetec.pictawine.domains.classes.results.PostsResult;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.interfaces.posts.IPostService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class PostMapFragment extends MapFragment {

    /**
     * Bundle keys; onReceiveBundle and onSaveInstanceState use the same strings written as
     * literals.
     */
    public static final String USER_BUNDLE_KEY = "USER";
    public static final String POSTS_BUNDLE_KEY = "POSTS";
    /**
     * Fallback map center that initializeMap uses when the host activity has no last location.
     */
    public static final double FRANCE_CENTER_LAT = 46.920255;
    public static final double FRANCE_CENTER_LNG = 2.724609;


    /**
     * Null until a successful reply or a restored bundle fills it; null is what triggers a fetch
     * in onCreateView and a retry in onStart.
     */
    private List<Post> posts;
    private IPostService postService;
    private IUserManager userManager;
    /**
     * The user whose posts are fetched; retrievePosts reads its id, so it must be set through
     * newInstance or the bundle before the view is created.
     */
    private User user;
    /**
     * Set in onStop when a request may have been cancelled, and read in onStart to decide on a
     * retry.
     */
    private boolean postsRequestCancelled;

    public static PostMapFragment newInstance(User user) {
        // The fragment comes from the dependency injector and then receives the user.
        PostMapFragment pmf = DependencyInjectorHelper.inject(PostMapFragment.class);
        pmf.setUser(user);
        return pmf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Posts restored from a bundle skip the network request.
        if (this.posts == null) {
            this.retrievePosts();
        }
        return v;
    }

    private void retrievePosts() {
        // Cleared on each new request; onStop sets it again if the fragment stops.
        this.postsRequestCancelled = false;
        // The services are injected on the first fetch and kept, both for later retries and for
        // cancelling in onStop.
        if (this.postService == null) {
            this.postService = DependencyInjectorHelper.inject(IPostService.class);
        }
        if (this.userManager == null) {
            this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        PostsCriteria aPostsCriteria = new PostsCriteria();
        // Requires a connected user. The token comes from that user, while the id selects the user
        // being displayed.
        aPostsCriteria.setToken(this.userManager.getConnectedUser().getToken());
        aPostsCriteria.setUserId(this.user.getId());

        this.postService.posts(aPostsCriteria, new AbstractPWTaskResultListener<PostsResult>() {


            @Override
            public void onResult(TaskResponse<PostsResult> response) {
                super.onResult(response);

                // On an exception or a non-OK code nothing changes, so posts keep their previous
                // value and the map keeps its markers.
                if (response.getException() == null) {
                    switch (response.getResult().getCode()) {
                        case ResultCode.OK:
                            PostMapFragment.this.posts = response.getResult().getPosts();
                            PostMapFragment.this.refreshMap();
                            break;

                        default:
                            break;
                    }
                }
            }
        });
    }

    protected void refreshMap() {
        // Drawing needs both the data and a ready map. Both the reply and onMapReady call this
        // method, and whichever call comes second does the work.
        if (posts != null && this.mapReady) {
            // Existing markers are cleared first, so a refresh replaces them instead of
            // duplicating them.
            this.removeAllMarkers();
            List<IMarker> markersToAdd = new ArrayList<>();
            for (Post post : this.posts) {

                // A post with no venue, address, coordinate, latitude or longitude is left off the
                // map; for example, a coordinate with a latitude but a null longitude gets no
                // marker.
                if (post.getVenue() != null &&  post.getVenue().getAddress() != null && post.getVenue().getAddress().getCoordinate() != null&& post.getVenue().getAddress().getCoordinate().getLat() != null &&post.getVenue().getAddress().getCoordinate().getLon() != null) {
                    Marker m = new Marker(new LatLng(post.getVenue().getAddress().getCoordinate().getLat(), post.getVenue().getAddress().getCoordinate().getLon()));
                    // The post is attached so that getMarkerView, onMarkerClicked and
                    // onClusterClicked can read it back.
                    m.setUserData(post);
                    markersToAdd.add(m);
                }

            }
            // All markers are added in one call after the loop.
            this.addMarkers(markersToAdd);
        }
    }

    @Override
    public void onReceiveClusters(Set<? extends ICluster<IMarker>> clusters) {
        // Only forwards to the map base class.
        super.onReceiveClusters(clusters);
    }

    @Override
    public MarkerView getMarkerView(IMarker marker) {
        MarkerView view = null;
        // A marker without a Post as its user data gets a null view.
        if (marker.getUserData() instanceof Post) {

            Post post = (Post) marker.getUserData();

            // The layout id, turned into a string, is the reuse key: a pooled view with that key
            // is reused, and otherwise a new one is built and tagged with the key.
            int layout = R.layout.map_post_marker_view;
            WebIconMarkerView webview = (WebIconMarkerView) this.getMarkerView(Integer.toString(layout));
            if (webview == null) {
                webview = new WebIconMarkerView(this.getActivity(), layout);
                webview.setReuseIdentifier(Integer.toString(layout));
            }
            webview.loadIcon(post.getPicture(), true,86400);
            view = webview;

        }
        return view;
    }

    @Override
    public ClusterView getClusterView(ICluster<IMarker> cluster) {
        // Cluster views are pooled the same way, keyed by the cluster layout id; any new one is a
        // PWClusterView.
        ClusterView view = this.getClusterView(Integer.toString(R.layout.map_post_cluster_view));
        if (view == null) {
            view = new PWClusterView(this.getActivity());
            view.setReuseIdentifier(Integer.toString(R.layout.map_post_cluster_view));
        }
        return view;
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        // Restores the posts and the user that onSaveInstanceState stored under the same keys.
        this.posts = bundle.getParcelableArrayList("POSTS");
        this.user = bundle.getParcelable("USER");
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves the fetched posts and the user, so a recreated fragment has its posts and skips
        // the request in onCreateView.
        bundle.putParcelableArrayList("POSTS", (ArrayList) this.posts);
        bundle.putParcelable("USER", this.user);
    }

    @Override
    public String getTrackedViewName() {
        return null;
    }

    /**
     * Set only in onMapReady; refreshMap does nothing until it is true.
     */
    private boolean mapReady;

    @Override
    public void onMapReady() {
        super.onMapReady();
        // The map is marked ready before refreshMap runs, so posts that arrived earlier are drawn
        // now.
        mapReady = true;
        this.refreshMap();
    }

    @Override
    public void onMarkerClicked(Marker m) {
        // A post marker opens a PostDetailLiteFragment; any other marker keeps the base behavior.
        if (m.getUserData() instanceof Post) {
            Post p = (Post)m.getUserData();
            this.getNavigationFragmentController().pushFragment(PostDetailLiteFragment.newInstance(p), new FragmentControllerOptions(true));
        } else {
            super.onMarkerClicked(m);
        }
    }

    @Override
    public void onClusterClicked(ICluster<? extends IMarker> cluster) {

        // Gathers the posts behind each marker in the cluster. If none of them carries a Post, no
        // screen is pushed.
        ArrayList<Post> posts = new ArrayList<>();
        for (IMarker m : cluster.getItems()) {
            if (m.getUserData() instanceof Post) {
                posts.add((Post)m.getUserData());
            }
        }
        if (!posts.isEmpty()) {
            this.getNavigationFragmentController().pushFragment(MapPostListFragment.newInstance(posts), new FragmentControllerOptions(true));
        }
    }

    @Override
    public void initializeMap() {
        // Turns on the user's location and clustering. The map starts on the last known location,
        // or on the fallback center, at zoom 5.5.
        this.setUserLocationEnabled(true);
        float zoomLevel = 5.5f;

        // Assumes the host activity is a PWActivity; any other activity makes this cast throw a
        // ClassCastException.
        Location location = ((PWActivity)this.getActivity()).getLastLocation();
        if (location != null) {
            this.setMapCenter(new LatLng(location.getLatitude(), location.getLongitude()));
        } else {
            this.setMapCenter(new LatLng(FRANCE_CENTER_LAT, FRANCE_CENTER_LNG));
        }
        this.setZoomLevel(zoomLevel);

        this.setClusteringEnabled(true);
        this.setMinClusterSize(2);

    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public NavigationBarItem getNavigationBarItem(Context context) {
        NavigationBarItem item = new NavigationBarItem();
        // The navigation bar shows the map title string.
        item.setTitle(R.string.title_map);
        return item;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A request cancelled in onStop is made again if no posts arrived before it.
        if (this.postsRequestCancelled && this.posts == null) {
            this.retrievePosts();
        }
    }

    @Override
    public void onStop() {

        // The flag is true whenever the service was ever injected, even if its request has already
        // finished. onStart then fetches again only if posts are still null.
        this.postsRequestCancelled = this.postService != null;
        this.cancelCurrentServicesTask();
        super.onStop();
    }


    //CANCEL METHODS
    private void cancelCurrentServicesTask() {
        // Nothing is cancelled if no fetch ever injected the service.
        if (this.postService != null) {
            this.postService.cancel();
        }
    }
}
