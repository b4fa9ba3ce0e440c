/*
 * Lists the posts a user has marked as favourite, as a three-column grid loaded in pages of 21
 * through the favourite service. The list base class calls requestData for each page, and the
 * service answer goes back to the adapter through appendPage. The onDataLoaded and
 * onExceptionOccurred callbacks then swap overlay fragments: loading, no connection, or no
 * favourites. One UserCriteria object carries the listed user id, token, offset and limit, is
 * reused for every page, and is saved and restored through the bundle. Pending requests are
 * cancelled in onStop.
 */
package com.norbetec.pictawine.application.favorites;

import android.os.Bundle;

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
import com.norbetec.pictawine.application.presentationfragments.NoFavoriteFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.domains.classes.criterias.UserCriteria;
import com.norbetec.pictawine.domains.classes.posts.Post;
import com.norbetec.pictawine.domains.classes.results.PostsResult;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.interfaces.favorites.IFavoriteService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

public class FavoritePostsFragment extends AbstractPWPaginableListFragment implements INoConnectionFragmentListener {

    /**
     * Key shared by onSaveInstanceState and onReceiveBundle; both must read the same value for the
     * criteria to be restored.
     */
    public static String FAVORITE_POSTS_CRITERIA_BUNDLE_KEY = "FAVORITE_POSTS_CRITERIA";

    //  Services
    private IFavoriteService favoriteService;
    /**
     * Both services are pulled lazily from the injector on first use, so they stay null until a
     * request or callback needs them.
     */
    private IUserManager userManager;

    //	Locals
    private UserCriteria userCriteria;

    /**
     * Builds the fragment through the injector and records whose favourites to list. This id can
     * differ from the connected user's, which onDataLoaded compares.
     */
    public static FavoritePostsFragment newInstance(Integer userId) {
        FavoritePostsFragment fpf = DependencyInjectorHelper.inject(FavoritePostsFragment.class);
        fpf.setUserId(userId);
        return fpf;
    }

    /**
     * Creates the criteria on first use, so the id can be set before any request. Later calls
     * replace only the id and keep the token, offset and limit.
     */
    public void setUserId(Integer userId) {
        if (this.userCriteria == null) {
            this.userCriteria = new UserCriteria();
        }
        this.userCriteria.setUserId(userId);
    }

    @Override
    public void requestData(final PaginableListAdapter anAdapter, int page) {
        if (this.userManager == null){
            this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        if (this.userManager.getConnectedUser() != null) {
            if (this.favoriteService == null) {
                this.favoriteService = DependencyInjectorHelper.inject(IFavoriteService.class);
            }

            // Only the first page puts up the loading overlay; later pages add none.
            if (page == 1) {
                this.presentFragment(LoadingFragment.newInstance());
            }

            // bundle.getParcelable returns null when the key is absent, so a restore can leave the
            // field null; fresh criteria are created here in that case.
            if (this.userCriteria == null) {
                this.userCriteria = new UserCriteria();
            }

            this.userCriteria.setToken(this.userManager.getConnectedUser().getToken());
            this.userCriteria.setOffset(this.getOffset(anAdapter, page));
            // getLimit is fixed at 21, so every call asks for 21 posts.
            this.userCriteria.setLimit(this.getLimit(anAdapter, page));
            this.favoriteService.favoritesPosts(this.userCriteria, new AbstractPWTaskResultListener<PostsResult>() {

                @Override
                public void onResult(TaskResponse<PostsResult> response) {
                    super.onResult(response);
                    // There are three outcomes. A result with code OK appends its posts. Any other
                    // code appends null without an error. An exception appends null together with
                    // that exception, so the adapter receives the failure.
                    if(response.getException()==null){
                        if (response.getResult().getCode()==ResultCode.OK){
                            anAdapter.appendPage(response.getResult().getPosts(),null);
                        } else {
                            anAdapter.appendPage(null,null);

                        }
                    }
                    else {
                        anAdapter.appendPage(null,response.getException());
                    }
                }
            });
        }
    }

    @Override
    public void onExceptionOccurred(AppendableListAdapter adapter, Exception e) {
        super.onExceptionOccurred(adapter, e);
        this.dismissFragment();
        if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
            this.presentFragment(NoConnectionFragment.newInstance(this));
        }
    }


    @Override
    public void onDataLoaded(AppendableListAdapter adapter, int countData) {
        super.onDataLoaded(adapter,countData);
        this.dismissFragment();
        if (this.userManager == null){
            this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        if ((adapter.getItems() == null || adapter.getItems().isEmpty()) && countData == 0) {
            this.presentFragment(NoFavoriteFragment.newInstance(this.userManager.getConnectedUser() != null && this.userManager.getConnectedUser().getId().equals(this.userCriteria.getUserId())));
        }
    }

    @Override
    public void onCellClick(AppendableListAdapter adapter, int index) {
        // The cast relies on every item in this adapter being a Post; the detail fragment is
        // pushed onto the navigation controller.
        Post p = (Post)adapter.getItem(index);
        this.getNavigationFragmentController().pushFragment(PostDetailLiteFragment.newInstance(p), new FragmentControllerOptions(true));
    }

    @Override
    protected void configureAdapter() {
        // Selection is switched off after the base setup, so the base defaults cannot override it.
        super.configureAdapter();
        this.getAdapter().setSelectionEnabled(false);
    }

    /*-------------*/
    /* GETTER  */
    /*-------------*/

    @Override
    public int getLimit(PaginableListAdapter adapter, int page) {
        // 21 items fill exactly 7 rows of the 3-column grid, so each page ends on a full row.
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
        // No tracked name is given for this screen, unlike the web fragments.
        return null;
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.list_fragment;
    }

    @Override
    public void onReload() {
        // Clears loaded items before requesting, so the reload starts from an empty list instead
        // of appending after old posts.
        this.getAdapter().clear();
        this.getAdapter().requestDataForNextPage();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the whole criteria object, token included, so a recreated fragment keeps the
        // listed user id.
        outState.putParcelable(FAVORITE_POSTS_CRITERIA_BUNDLE_KEY, this.userCriteria);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        // Replaces the criteria with the saved copy. If none was saved the field becomes null, and
        // requestData then creates fresh criteria.
        this.userCriteria = bundle.getParcelable(FAVORITE_POSTS_CRITERIA_BUNDLE_KEY);
    }

    @Override
    public void onStop() {
        // Cancels pending favourite requests before the base onStop runs. The service exists only
        // if a request has already injected it.
        if (this.favoriteService != null) {
            this.favoriteService.cancel();
        }
        super.onStop();
    }

}
