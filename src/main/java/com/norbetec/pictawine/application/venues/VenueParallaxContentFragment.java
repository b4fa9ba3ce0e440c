/*
 * Shows a venue's posts as a three-column paged grid inside the venue parallax screen. The venue
 * is not passed at creation: the parent VenueParallaxFragment sets it through setVenue once its
 * own venue request returns, and with reload on, that clears the adapter and asks for the first
 * page. requestData then fetches posts for that venue one page at a time. The adapter callbacks
 * onDataLoaded and onExceptionOccurred replace the loading overlay with the list, a no-result
 * overlay or a no-connection overlay. The venue is kept in the saved state bundle so a recreated
 * view can load again.
 */
package com.norbetec.pictawine.application.venues;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.list.classes.adapters.AppendableListAdapter;
import com.zaltarix.libraries.ui.list.classes.adapters.PaginableListAdapter;
import com.zaltarix.libraries.ui.list.interfaces.adapters.ICellDrawer;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.lists.AbstractPWPaginableListFragment;
import com.norbetec.pictawine.application.posts.PostCellDrawer;
import com.norbetec.pictawine.application.posts.PostDetailLiteFragment;
import com.norbetec.pictawine.application.presentationfragments.INoConnectionFragmentListener;
import com.norbetec.pictawine.application.presentationfragments.LoadingFragment;
import com.norbetec.pictawine.application.presentationfragments.NoConnectionFragment;
import com.norbetec.pictawine.application.presentationfragments.NoResultFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.domains.classes.criterias.PostsCriteria;
import com.norbetec.pictawine.domains.classes.posts.Post;
import com.norbetec.pictawine.domains.classes.results.PostsResult;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.venues.Venue;
import com.norbetec.pictawine.domains.interfaces.posts.IPostService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

public class VenueParallaxContentFragment extends AbstractPWPaginableListFragment implements INoConnectionFragmentListener {

    /**
     * Bundle key under which onSaveInstanceState stores the venue and onReceiveBundle reads it
     * back.
     */
    public static String VENUE_PARALLAX_CONTENT_VENUE_BUNDLE_KEY = "VENUE_PARALLAX_CONTENT_VENUE";

    /**
     * Set only by the parent or from the saved bundle. While it is null, onCreateView requests
     * nothing and onReload asks the parent to fetch the venue instead.
     */
    private Venue venue;
    /**
     * Both services are injected lazily on first use in requestData; postService is also what
     * onStop cancels.
     */
    private IPostService postService;
    private IUserManager userManager;

    @Override
    protected int getLayoutRes() {
        return R.layout.list_fragment;
    }

    /**
     * Creates a new instance of VenueParallaxContentFragment.
     *
     * @return new instance of VenueParallaxContentFragment
     */
    public static VenueParallaxContentFragment newInstance() {
        return DependencyInjectorHelper.inject(VenueParallaxContentFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The first page is requested here only when a venue is already known, for example one
        // restored from the bundle, because launchRequestAtStart returns false. Otherwise the
        // first request comes from setVenue with reload.
        if (this.venue != null) {
            if (this.getAdapter().getItems() != null && !this.getAdapter().getItems().isEmpty()) {
                // Posts are already loaded, so no overlay covers them.
                this.dismissFragment();
            } else {
                this.getAdapter().requestDataForNextPage();
            }
        }
        return v;
    }

    /**
     * Returns the venue
     *
     * @return the venue
     */
    public Venue getVenue() {
        return this.venue;
    }

    /**
     * Sets the venue.
     * <strong>No refresh view on implementation.</strong>
     *
     * @param venue the venue.
     */
    public void setVenue(Venue venue) {
        this.venue = venue;
    }

    /**
     * Sets the venue.
     * Reload data if venue it's set.
     *
     * @param venue     the venue.
     * @param exception the exception if an error occured, else null.
     * @param reload    True iif reload
     */
    public void setVenue(Venue venue, Exception exception, boolean reload) {
        // An exception takes precedence even if a venue came with it, and shows the no-connection
        // overlay with this fragment as its listener. A null venue with no exception changes
        // nothing. The parent's favorite toggle passes reload false, so a liked-state change
        // updates the venue without fetching the posts again.
        if (exception != null) {
            this.presentFragment(NoConnectionFragment.newInstance(this));
        } else if (venue != null) {
            this.venue = venue;
            if (reload) {
                this.onReload();
            }
        }
    }

    /**
     * Sets the venue.
     * Reload data if venue it's set.
     *
     * @param venue     the venue.
     * @param exception the exception if an error occured, else null.
     */
    public void setVenue(Venue venue, Exception exception) {
        this.setVenue(venue, exception, true);
    }

    @Override
    public void requestData(final PaginableListAdapter anAdapter, int page) {
        // The user manager is injected lazily; without a connected user nothing is requested.
        if (this.userManager == null) {
            this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        if (this.userManager.getConnectedUser() != null) {
            if (this.postService == null) {
                this.postService = DependencyInjectorHelper.inject(IPostService.class);
            }
            if (page == 1) {
                // Only the first page covers the list with a loading overlay; later pages load
                // beneath the posts already shown.
                this.presentFragment(LoadingFragment.newInstance());
            }
            PostsCriteria postsCriteria = new PostsCriteria();
            postsCriteria.setToken(this.userManager.getConnectedUser().getToken());
            postsCriteria.addVenue(this.venue);
            // The limit is always 21 (see getLimit); the offset comes from the base class for the
            // same adapter and page.
            postsCriteria.setLimit(this.getLimit(anAdapter, page));
            postsCriteria.setOffset(this.getOffset(anAdapter, page));
            this.postService.posts(postsCriteria, new AbstractPWTaskResultListener<PostsResult>() {
                @Override
                public void onResult(TaskResponse<PostsResult> response) {
                    super.onResult(response);
                    if (response.getException() == null) {
                        // A response with no exception but a code other than OK appends an empty
                        // page with no error, so it is treated as having no data rather than as a
                        // failure.
                        if (response.getResult().getCode().intValue() == ResultCode.OK) {
                            anAdapter.appendPage(response.getResult().getPosts(), null);
                        } else {
                            anAdapter.appendPage(null, null);
                        }
                    } else {
                        anAdapter.appendPage(null, response.getException());
                    }
                }
            });
        }
    }


    @Override
    public void onExceptionOccurred(AppendableListAdapter adapter, Exception e) {
        super.onExceptionOccurred(adapter, e);
        this.dismissFragment();
        // The no-connection overlay appears only when nothing is listed, so a failure on a later
        // page leaves the posts already shown in place.
        if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
            this.presentFragment(NoConnectionFragment.newInstance(this));
        }
    }

    @Override
    public void onDataLoaded(AppendableListAdapter adapter, int countData) {
        super.onDataLoaded(adapter, countData);
        this.dismissFragment();
        // Both checks must hold; for example, a first page that returns zero posts leaves the list
        // empty with countData 0 and shows the no-result overlay.
        if ((adapter.getItems() == null || adapter.getItems().isEmpty()) && countData == 0) {
            this.presentFragment(NoResultFragment.newInstance());
        }
    }

    @Override
    protected ICellDrawer createCellDrawer() {
        return new PostCellDrawer(this.getActivity());
    }

    @Override
    public void onCellClick(AppendableListAdapter adapter, int index) {
        // Items are cast to Post because requestData appends only the post lists taken from
        // PostsResult.
        Post p = (Post) adapter.getItem(index);
        this.getNavigationFragmentController().pushFragment(PostDetailLiteFragment.newInstance(p), new FragmentControllerOptions(true));
    }

    @Override
    protected void configureAdapter() {
        super.configureAdapter();
        this.getAdapter().setSelectionEnabled(false);
    }

    @Override
    protected boolean launchRequestAtStart() {
        // Returns false so the base class does not fetch at start; the first fetch waits for a
        // venue, through onCreateView or setVenue.
        return false;
    }

    @Override
    public int getLimit(PaginableListAdapter adapter, int page) {
        // 21 posts per page fill seven rows of the three columns returned by getNumberOfColumns.
        return 21;
    }

    @Override
    public int getNumberOfColumns(AppendableListAdapter adapter, int rowIndex) {
        return 3;
    }

    @Override
    public String getTrackedViewName() {
        return "Venue";
    }

    @Override
    public void onReload() {
        // With a venue, the list is emptied and reloaded from the first page. Without one, the
        // parent is asked to fetch the venue, which requires the parent to be a
        // VenueParallaxFragment.
        if (this.venue != null) {
            if (this.getAdapter() != null) {
                this.getAdapter().clear();
                this.getAdapter().requestDataForNextPage();
            }
        } else {
            ((VenueParallaxFragment) this.getParentFragment()).refreshVenue();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable(VenueParallaxContentFragment.VENUE_PARALLAX_CONTENT_VENUE_BUNDLE_KEY, this.venue);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        this.venue = bundle.getParcelable(VenueParallaxContentFragment.VENUE_PARALLAX_CONTENT_VENUE_BUNDLE_KEY);
    }

    @Override
    public void onStop() {
        // The post request is cancelled only if the service was ever injected; otherwise the field
        // is still null.
        if (this.postService != null) {
            this.postService.cancel();
        }
        super.onStop();
    }

}
