/*
 * Shows a user's posts as a paginated three-column grid under the profile header, with buttons
 * that open that user's post map and favorites. It is a child of ProfileParallaxFragment and casts
 * its parent to that type. The parent decides whether the profile is private and delivers the
 * fetched user through setUser(User, Exception). Loading at start is off, so the first page is
 * requested only once a user is known, from onCreateView or onReload. Overlay fragments for
 * loading, private profile, no connection and no posts are presented and dismissed as requests
 * start and finish.
 */
package com.norbetec.pictawine.application.profile;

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
import com.norbetec.pictawine.application.favorites.FavoritesFragment;
import com.norbetec.pictawine.application.messagebox.AbstractMessageBoxPaginableListFragment;
import com.norbetec.pictawine.application.posts.PostCellDrawer;
import com.norbetec.pictawine.application.posts.PostDetailLiteFragment;
import com.norbetec.pictawine.application.posts.PostMapFragment;
import com.norbetec.pictawine.application.presentationfragments.INoConnectionFragmentListener;
import com.norbetec.pictawine.application.presentationfragments.LoadingFragment;
import com.norbetec.pictawine.application.presentationfragments.NoConnectionFragment;
import com.norbetec.pictawine.application.presentationfragments.NoWineFragment;
import com.norbetec.pictawine.application.presentationfragments.PrivateProfileFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.domains.classes.criterias.PostsCriteria;
import com.norbetec.pictawine.domains.classes.posts.Post;
import com.norbetec.pictawine.domains.classes.results.PostsResult;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.interfaces.posts.IPostService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

public class ProfileParallaxContentFragment extends AbstractMessageBoxPaginableListFragment
        implements ProfileParallaxFragmentListener, INoConnectionFragmentListener {

    /**
     * Key for the parcelled user in saved instance state, read back in onReceiveBundle.
     */
    public static final String USER_BUNDLE_KEY = "BUNDLE";

    private View map;

    private View favorites;
    private User user;

    private IPostService postService;

    private IUserManager userManager;

    public static ProfileParallaxContentFragment newInstance() {
        return DependencyInjectorHelper.inject(ProfileParallaxContentFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        this.map = searchView(R.id.fragment_profile_parallax_content_map, v);
        this.map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileParallaxContentFragment.this.handleMapClick();
            }
        });
        this.favorites = searchView(R.id.fragment_profile_parallax_content_favorites, v);
        this.favorites.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProfileParallaxContentFragment.this.handleFavClick();
            }
        });
        // Requires the parent to be a ProfileParallaxFragment. A private profile disables both
        // buttons and shows the private overlay instead of loading posts.
        if (!((ProfileParallaxFragment)this.getParentFragment()).canUserInteractWithFragment()) {
            map.setClickable(false);
            favorites.setClickable(false);
            this.presentFragment(PrivateProfileFragment.newInstance());
        } else if (this.user != null) {
            // Only an empty list triggers a load, so a recreated view keeps the items the adapter
            // already holds.
            if (this.getAdapter().getItems() == null || this.getAdapter().getItems().isEmpty()) {
                this.getAdapter().requestDataForNextPage();
            }
        } else {
            // With no user yet, the loading overlay stays until setUser delivers one.
            this.presentFragment(LoadingFragment.newInstance());
        }
        return v;
    }

    protected void handleFavClick() {
        // Without a user id there is nothing to open, so clicks made before the profile loads do
        // nothing.
        if (this.user != null && this.user.getId() != null) {
            this.getNavigationFragmentController().pushFragment(FavoritesFragment.newInstance(this.user.getId()), new FragmentControllerOptions(true));
        }
    }

    protected void handleMapClick() {
        if (this.user != null && this.user.getId() != null) {
            this.getNavigationFragmentController().pushFragment(PostMapFragment.newInstance(this.user), new FragmentControllerOptions(true));
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_profile_parallax_content;
    }

    public User getUser() {
        return this.user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public void setUser(User u, Exception e) {
        // An error shows the no-connection overlay, with this fragment as its listener. Otherwise
        // a user is taken when none is held yet, or when it equals the held one but its post count
        // changed. For example, a held count of 5 and a fetched count of 6 trigger a reload, while
        // equal counts or a different user leave the list untouched.
        if (e != null) {
            presentFragment(NoConnectionFragment.newInstance(this));
        } else if (u != null && (this.user == null || (this.user.equals(u) && this.user.getPostCount() != u.getPostCount()))) {
            this.user = u;
            this.onReload();
        }
    }

    @Override
    public void onReload() {
        // With no user the parent is asked to refetch, and the result comes back here through
        // setUser.
        if (this.user != null) {
            if (!((ProfileParallaxFragment)this.getParentFragment()).canUserInteractWithFragment()) {
                this.presentFragment(PrivateProfileFragment.newInstance());
            } else if (this.getAdapter() != null) {
                // Clearing first drops the old posts so the reload does not append to them.
                this.getAdapter().clear();
                this.getAdapter().requestDataForNextPage();
            }
        } else {
            ((ProfileParallaxFragment)this.getParentFragment()).refreshUser();
        }
    }

    @Override
    public void onExceptionOccurred(AppendableListAdapter adapter, Exception e) {
        super.onExceptionOccurred(adapter, e);
        this.dismissFragment();
        // An error replaces the grid with the no-connection overlay only when nothing is shown;
        // otherwise the loaded posts stay.
        if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
            this.presentFragment(NoConnectionFragment.newInstance(this));
        }
    }

    @Override
    public void onDataLoaded(AppendableListAdapter adapter, int countData) {
        super.onDataLoaded(adapter, countData);
        this.dismissFragment();
        // The no-posts overlay appears only when the list is empty and this load returned nothing.
        if ((adapter.getItems() == null || adapter.getItems().isEmpty()) && countData == 0) {
            this.presentFragment(NoWineFragment.newInstance());
        }
    }

    @Override
    public void onCellClick(AppendableListAdapter adapter, int index) {
        // Every item is a Post, as appended by requestData.
        Post p = (Post) this.getAdapter().getItem(index);
        this.getNavigationFragmentController().pushFragment(PostDetailLiteFragment.newInstance(p), new FragmentControllerOptions(true));
    }

    @Override
    protected void configureAdapter() {
        super.configureAdapter();
        this.getAdapter().setSelectionEnabled(false);
    }

    @Override
    public void requestData(PaginableListAdapter anAdapter, int page) {
        // Page 1 shows the loading overlay. Later pages remove any overlay, so the grid stays
        // visible while more posts load.
        if (page == 1) {
            this.presentFragment(LoadingFragment.newInstance());
        } else {
            this.dismissFragment();
        }

        if (this.postService == null) {
            this.postService = DependencyInjectorHelper.inject(IPostService.class);
        }

        if (this.userManager == null) {
            this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }

        // Needs a connected user for the token and a profile user for the id. The offset for this
        // page comes from the base class.
        PostsCriteria aPostsCriteria = new PostsCriteria();
        aPostsCriteria.setToken(this.userManager.getConnectedUser().getToken());
        aPostsCriteria.setUserId(this.user.getId());
        aPostsCriteria.setLimit(this.getLimit(anAdapter, page));
        aPostsCriteria.setOffset(this.getOffset(anAdapter, page));
        aPostsCriteria.setColor(null);

        this.postService.posts(aPostsCriteria, new AbstractPWTaskResultListener<PostsResult>() {
            @Override
            public void onResult(TaskResponse<PostsResult> response) {
                super.onResult(response);
                // A non-OK result code appends an empty page with no exception, while a failed
                // task passes its exception to the adapter.
                if (response.getException() == null) {
                    switch (response.getResult().getCode()) {
                        case ResultCode.OK:
                            anAdapter.appendPage(response.getResult().getPosts(), null);
                            break;

                        default:
                            anAdapter.appendPage(null, null);
                    }
                } else {
                    anAdapter.appendPage(null, response.getException());
                }
            }
        });
    }

    @Override
    public int getLimit(PaginableListAdapter adapter, int page) {
        // 21 posts fill exactly seven rows of the three columns below.
        return 21;
    }

    @Override
    public int getNumberOfColumns(AppendableListAdapter adapter, int rowIndex) {
        return 3;
    }

    @Override
    protected ICellDrawer createCellDrawer() {
        return new PostCellDrawer(this.getActivity());
    }

    @Override
    public String getTrackedViewName() {
        return "User";
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the user lets a restored fragment take the user branch in onCreateView instead of
        // waiting behind the loading overlay.
        outState.putParcelable(USER_BUNDLE_KEY, this.user);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        this.user = bundle.getParcelable(USER_BUNDLE_KEY);
    }

    /**
     * Off because requestData reads this.user, which may not be set when the list starts.
     */
    @Override
    protected boolean launchRequestAtStart() {
        return false;
    }

    @Override
    public void onStop() {
        // Cancels any running posts request before the base class stops.
        this.cancelCurrentServicesTask();
        super.onStop();
    }

    private void cancelCurrentServicesTask() {
        if (this.postService != null) {
            this.postService.cancel();
        }
    }
}
