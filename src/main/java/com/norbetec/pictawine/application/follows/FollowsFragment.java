/*
 * Shows a paginated list of the users that a given user follows, or of the users following them,
 * fetched page by page through the profile service with the connected user's token. requestData
 * fills the shared userCriteria with the token, offset and limit, shows a loading fragment for
 * page 1, and passes each service result to the adapter through appendPage. onDataLoaded and
 * onExceptionOccurred dismiss the loading fragment and show an empty-state or no-connection
 * fragment when the list holds nothing. onStop cancels the service and remembers whether the first
 * page was still pending, so that onStart reloads it. The page kind, user id and criteria go
 * through the instance bundle.
 */
package com.norbetec.pictawine.application.follows;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.list.classes.adapters.AppendableListAdapter;
import com.zaltarix.libraries.ui.list.classes.adapters.PaginableListAdapter;
import com.zaltarix.libraries.ui.list.interfaces.adapters.ICellDrawer;
import com.zaltarix.libraries.ui.navigation.classes.NavigationFragmentController;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.friends.FriendCellDrawer;
import com.norbetec.pictawine.application.friends.IFriendCellListener;
import com.norbetec.pictawine.application.lists.AbstractPWPaginableListFragment;
import com.norbetec.pictawine.application.presentationfragments.INoConnectionFragmentListener;
import com.norbetec.pictawine.application.presentationfragments.LoadingFragment;
import com.norbetec.pictawine.application.presentationfragments.NoConnectionFragment;
import com.norbetec.pictawine.application.presentationfragments.NoFollowFragment;
import com.norbetec.pictawine.application.profile.ProfileParallaxFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.domains.classes.criterias.UserCriteria;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.results.UsersResult;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.interfaces.profiles.IProfileService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

public class FollowsFragment extends AbstractPWPaginableListFragment implements IFriendCellListener, INoConnectionFragmentListener{

    /**
     * Keys under which onSaveInstanceState stores the page kind, user id and criteria, and under
     * which onReceiveBundle reads them back.
     */
    public static String FOLLOWS_PAGE_CALLED_BUNDLE_KEY = "FOLLOWS_PAGE_CALLED";
    public static String FOLLOWS_USER_ID_BUNDLE_KEY = "FOLLOWS_USER_ID";
    public static String FOLLOWS_CRITERIA_BUNDLE_KEY = "FOLLOWS_CRITERIA";

    /**
     * These are the two accepted page kinds: newInstance rejects any other value, and requestData
     * and getNavigationBarItem branch on them.
     */
    public static int FOLLOWED_PAGE = 1;
    public static int FOLLOWERS_PAGE = 2;
    
    /**
     * Holds FOLLOWED_PAGE or FOLLOWERS_PAGE; it decides which service call requestData makes and
     * which title the navigation bar gets.
     */
    private int pageCalled;
    private IUserManager userManager;
    /**
     * Id of the user whose list is shown. It is also compared with the connected user's id, to
     * tell NoFollowFragment whether the list is the connected user's own.
     */
    private Integer userId;
    private IProfileService profileService;

    /**
     * Reused for every page request: requestData overwrites the token, offset and limit each time,
     * while the user id set by setUserId stays.
     */
    private UserCriteria userCriteria;
    /**
     * True from a page-1 request until a result listener runs; onStop copies it into
     * reloadOnStart.
     */
    private boolean firstPageRequestPending;
    private boolean reloadOnStart;

    /**
     * Returns null after logging an error when pageCalled is neither page constant, so callers
     * must check the result. For example, newInstance(3, 42) logs and returns null.
     */
    public static FollowsFragment newInstance(int pageCalled, Integer userId){
        FollowsFragment fragment = null;
        if (pageCalled == FOLLOWED_PAGE || pageCalled == FOLLOWERS_PAGE) {
            fragment = DependencyInjectorHelper.inject(FollowsFragment.class);
            fragment.setPageCalled(pageCalled);
            fragment.setUserId(userId);
        } else {
            LogManager.e("Unknown follows page to load '" + pageCalled + "', abort.");
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent builds the view first, and the navigation bar is then refreshed for this
        // fragment before the view is returned.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        ((NavigationFragmentController)getNavigationFragmentController()).refreshNavigationBar();
        return v;
    }

    public int getPageCalled() {
        return pageCalled;
    }

    public void setPageCalled(int pageCalled) {
        this.pageCalled = pageCalled;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
        // The criteria is only created here when it is absent. A second setUserId call, or a call
        // after a criteria was restored, therefore leaves the criteria's user id unchanged.
        if (userCriteria == null) {
            userCriteria = new UserCriteria();
            userCriteria.setUserId(userId);
        }
    }

    @Override
    public void requestData(final PaginableListAdapter anAdapter, int page) {
        // The user manager is injected lazily here, and again in onDataLoaded and
        // createCellDrawer, because any of them may run first.
        if (userManager == null){
            userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        // With no connected user nothing is requested, and the adapter receives no page.
        if(userManager.getConnectedUser() != null){
            if(profileService == null){
                profileService = DependencyInjectorHelper.inject(IProfileService.class);
            }
            // Reached when setUserId was never called, so this criteria has no user id.
            if(userCriteria == null){
                userCriteria = new UserCriteria();
            }
            userCriteria.setToken(userManager.getConnectedUser().getToken());
            // The offset and limit come from the parent's getOffset and getLimit for this adapter
            // and page number.
            userCriteria.setOffset(getOffset(anAdapter, page));
            userCriteria.setLimit(getLimit(anAdapter, page));
            // Only the first page shows the full-screen loading fragment and is marked pending;
            // later pages load without it.
            if(page == 1){
                presentFragment(LoadingFragment.newInstance());
                firstPageRequestPending = true;
            }
            if(pageCalled == FOLLOWED_PAGE){
                profileService.followed(userCriteria, new AbstractPWTaskResultListener<UsersResult>() {
                    @Override
                    public void onResult(TaskResponse<UsersResult> response) {
                        super.onResult(response);
                        // The flag is cleared by any page's result, not only by page 1's.
                        firstPageRequestPending = false;
                        // An exception goes to the adapter as an error. A non-zero result code is
                        // also passed as an error. Code 0 passes the users.
                        if(response.getException() == null){
                            if(response.getResult().getCode() == ResultCode.OK){
                                anAdapter.appendPage(response.getResult().getUsers(), null);
                            } else{
                                anAdapter.appendPage(null, new Exception("Follows request failed with code " + response.getResult().getCode()));
                            }
                        } else{
                            anAdapter.appendPage(null, response.getException());
                        }
                    }
                });
            } else if(pageCalled == FOLLOWERS_PAGE){
                // The followers call uses the same result handling as the followed branch above.
                profileService.followers(userCriteria, new AbstractPWTaskResultListener<UsersResult>() {
                    @Override
                    public void onResult(TaskResponse<UsersResult> response) {
                        super.onResult(response);
                        firstPageRequestPending = false;
                        if(response.getException() == null){
                            if(response.getResult().getCode() == ResultCode.OK){
                                anAdapter.appendPage(response.getResult().getUsers(), null);
                            } else{
                                anAdapter.appendPage(null, new Exception("Follows request failed with code " + response.getResult().getCode()));
                            }
                        } else{
                            anAdapter.appendPage(null, response.getException());
                        }
                    }
                });
            }
        }
    }

    /**
     * Dismisses the presented fragment, such as the loading one. NoConnectionFragment, with this
     * fragment as its reload listener, appears only when the list holds no items, so an error on a
     * later page keeps the rows already loaded.
     */
    @Override
    public void onExceptionOccurred(AppendableListAdapter adapter, Exception e){
        super.onExceptionOccurred(adapter, e);
        dismissFragment();
        if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
            presentFragment(NoConnectionFragment.newInstance(this));
        }
    }

    /**
     * The empty state appears only when the adapter holds no items and this load returned zero
     * rows. The second NoFollowFragment argument is true when the connected user's id equals
     * userId: connected id 42 and userId 42 give true, and no connected user gives false.
     */
    @Override
    public void onDataLoaded(AppendableListAdapter adapter, int countData){
        super.onDataLoaded(adapter, countData);
        dismissFragment();
        if (userManager == null){
            userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        if ((adapter.getItems() == null || adapter.getItems().isEmpty()) && countData == 0) {
            presentFragment(NoFollowFragment.newInstance(pageCalled, (userManager.getConnectedUser() != null && userManager.getConnectedUser().getId().equals(userId))));
        }
    }

    @Override
    public void onCellClick(AppendableListAdapter adapter, int index) {
        super.onCellClick(adapter, index);
        // Cells hold User objects; the item at index is cast and handled like a selection reported
        // by the cell drawer.
        User userClicked = (User) this.getAdapter().getItem(index);
        onSelectionClick(userClicked);
    }

    @Override
    public void onSelectionClick(User user) {
        // Pushes the chosen user's profile onto the navigation stack.
        this.getNavigationFragmentController().pushFragment(ProfileParallaxFragment.newInstance(user), new FragmentControllerOptions(true));
    }
    
    @Override
    protected ICellDrawer createCellDrawer() {
        if (userManager == null) {
            userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        // The drawer receives the connected user, which is null when nobody is connected.
        return new FriendCellDrawer(getActivity(), this, userManager.getConnectedUser());
    }

    @Override
    public String getTrackedViewName() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_follows;
    }

    @Override
    public NavigationBarItem getNavigationBarItem(Context aContext) {
        NavigationBarItem aItem = new NavigationBarItem();
        // Any other pageCalled leaves the item without a title.
        if(pageCalled == FOLLOWED_PAGE) {
            aItem.setTitle(R.string.followed);
        } else if(pageCalled == FOLLOWERS_PAGE) {
            aItem.setTitle(R.string.followers);
        }
        return aItem;
    }


    @Override
    public void onReload() {
        // Called by onStart and as the no-connection reload callback: it empties the list and then
        // asks the adapter to request its next page.
        getAdapter().clear();
        getAdapter().requestDataForNextPage();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(FOLLOWS_PAGE_CALLED_BUNDLE_KEY, pageCalled);
        outState.putInt(FOLLOWS_USER_ID_BUNDLE_KEY, userId);
        // The criteria is stored whole, so its token, offset and limit survive together with the
        // user id.
        outState.putParcelable(FOLLOWS_CRITERIA_BUNDLE_KEY, userCriteria);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        // Replaces the criteria with the saved one instead of rebuilding it from userId.
        this.pageCalled = bundle.getInt(FOLLOWS_PAGE_CALLED_BUNDLE_KEY);
        this.userId = bundle.getInt(FOLLOWS_USER_ID_BUNDLE_KEY);
        this.userCriteria = bundle.getParcelable(FOLLOWS_CRITERIA_BUNDLE_KEY);
    }

    @Override
    public void onStart(){
        super.onStart();
        // A first page cancelled in onStop is requested again.
        if(reloadOnStart){
            reloadOnStart = false;
            onReload();
        }
    }

    @Override
    public void onStop(){
        // Recorded before cancelling, so that a first page cancelled here is fetched again in
        // onStart.
        reloadOnStart = firstPageRequestPending;
        // profileService stays null until requestData has run with a connected user.
        if(profileService != null){
            profileService.cancel();
        }
        super.onStop();
    }
}
