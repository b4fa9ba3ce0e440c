/*
 * Lists the venues a user has marked as favourite, loaded page by page through the favourite
 * service for the connected user. It uses the same flow as the favourite posts list: requestData
 * fills one shared UserCriteria and calls the service, appendPage hands results to the adapter,
 * and the load callbacks swap the loading, no-connection and no-favourites overlays. Unlike the
 * posts list, it keeps the base class's limit and column count and uses a layout with separators.
 * The criteria survive through the bundle, and pending requests are cancelled in onStop.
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
import com.norbetec.pictawine.application.presentationfragments.INoConnectionFragmentListener;
import com.norbetec.pictawine.application.presentationfragments.LoadingFragment;
import com.norbetec.pictawine.application.presentationfragments.NoConnectionFragment;
import com.norbetec.pictawine.application.presentationfragments.NoFavoriteFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.application.venues.VenueCellDrawer;
import com.norbetec.pictawine.application.venues.VenueParallaxFragment;
import com.norbetec.pictawine.domains.classes.criterias.UserCriteria;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.results.VenuesResult;
import com.norbetec.pictawine.domains.classes.venues.Venue;
import com.norbetec.pictawine.domains.interfaces.favorites.IFavoriteService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

public class FavoriteVenuesFragment extends AbstractPWPaginableListFragment implements INoConnectionFragmentListener{


    /**
     * Must match between onSaveInstanceState and onReceiveBundle for the criteria to be restored.
     */
    public static String FAVORITE_VENUES_CRITERIA_BUNDLE_KEY = "FAVORITE_VENUES_CRITERIA";

    // Services
    private IFavoriteService favoriteService;
    /**
     * Injected lazily on first use, like the service above, so both are null until a request or
     * callback runs.
     */
    private IUserManager userManager;

    //	Locals
    private UserCriteria userCriteria;

    /**
     * Built through the injector; the user id chosen here decides whose favourite venues are
     * listed, and it need not be the connected user.
     */
    public static FavoriteVenuesFragment newInstance(Integer userId) {
        FavoriteVenuesFragment fvf = DependencyInjectorHelper.inject(FavoriteVenuesFragment.class);
        fvf.setUserId(userId);
        return fvf;
    }

    /**
     * Creates the criteria lazily, so the id can be set before any request; repeat calls change
     * only the id.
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

            // The loading overlay is shown only for the first page.
            if (page == 1) {
                this.presentFragment(LoadingFragment.newInstance());
            }

            // Recreates the criteria if a restore left the field null.
            if (this.userCriteria == null) {
                this.userCriteria = new UserCriteria();
            }

            this.userCriteria.setToken(this.userManager.getConnectedUser().getToken());
            this.userCriteria.setOffset(this.getOffset(anAdapter, page));
            this.userCriteria.setLimit(this.getLimit(anAdapter, page));
            this.favoriteService.favoritesVenues(this.userCriteria, new AbstractPWTaskResultListener<VenuesResult>() {

                @Override
                public void onResult(TaskResponse<VenuesResult> response) {
                    super.onResult(response);
                    // A result with code OK appends its venues; another code appends null with no
                    // error; an exception appends null with the exception, so the adapter gets the
                    // failure.
                    if(response.getException()==null){
                        if (response.getResult().getCode()==ResultCode.OK){
                            anAdapter.appendPage(response.getResult().getVenues(),null);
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
        // Assumes every item in this adapter is a Venue; the cast fails otherwise.
        Venue v = (Venue) adapter.getItem(index);

        this.getNavigationFragmentController().pushFragment(VenueParallaxFragment.newInstance(v), new FragmentControllerOptions(true));

    }

    @Override
    protected ICellDrawer createCellDrawer() {
        // The cell drawer is created with the activity; this fragment keeps the base class's page
        // size and column count.
        return new VenueCellDrawer(this.getActivity());
    }

    @Override
    public String getTrackedViewName() {
        // Returns no tracked name for this screen.
        return null;
    }


    @Override
    protected int getLayoutRes() {
        // Uses the separator variant of the list layout, unlike the posts grid.
        return R.layout.list_fragment_separator;
    }

    @Override
    public void onReload() {
        // Empties the list before requesting again, so results are not appended after the old
        // venues.
        this.getAdapter().clear();
        this.getAdapter().requestDataForNextPage();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the full criteria, token included, so the listed user id survives recreation.
        outState.putParcelable(FAVORITE_VENUES_CRITERIA_BUNDLE_KEY, this.userCriteria);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        // Overwrites the criteria with the saved copy, which is null if nothing was stored under
        // the key.
        this.userCriteria = bundle.getParcelable(FAVORITE_VENUES_CRITERIA_BUNDLE_KEY);
    }

    @Override
    public void onStop() {
        // Cancels pending favourite requests before the base class stops; no service is injected
        // until a request needs it.
        if (this.favoriteService != null) {
            this.favoriteService.cancel();
        }
        super.onStop();
    }

}
