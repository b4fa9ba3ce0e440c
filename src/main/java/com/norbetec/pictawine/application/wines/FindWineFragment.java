/*
 * Lists, page by page, the venues that sell one wine. setWine stores the wine id in a
 * VenuesCriteria. requestData, called per page by the paginable adapter, adds the user token,
 * offset and limit, asks the venue service, and appends either the venues or the exception to the
 * adapter. A loading fragment covers the first page and is dismissed when data or an error
 * arrives; a no-connection or no-result fragment then appears if the list is still empty. Tapping
 * a venue opens its parallax screen, the criteria survive recreation, and pending service work is
 * cancelled in onStop.
 */
package com.norbetec.pictawine.application.wines;

import android.content.Context;
import android.os.Bundle;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.list.classes.adapters.AppendableListAdapter;
import com.zaltarix.libraries.ui.list.classes.adapters.PaginableListAdapter;
import com.zaltarix.libraries.ui.list.interfaces.adapters.ICellDrawer;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.lists.AbstractPWPaginableListFragment;
import com.norbetec.pictawine.application.presentationfragments.INoConnectionFragmentListener;
import com.norbetec.pictawine.application.presentationfragments.LoadingFragment;
import com.norbetec.pictawine.application.presentationfragments.NoConnectionFragment;
import com.norbetec.pictawine.application.presentationfragments.NoResultFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.application.venues.VenueCellDrawer;
import com.norbetec.pictawine.application.venues.VenueParallaxFragment;
import com.norbetec.pictawine.domains.classes.criterias.VenuesCriteria;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.results.VenuesResult;
import com.norbetec.pictawine.domains.classes.venues.Venue;
import com.norbetec.pictawine.domains.classes.wines.Wine;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;
import com.norbetec.pictawine.domains.interfaces.venues.IVenueService;

/**
 * Find venues which sell a specific wine fragment
 */
public class FindWineFragment extends AbstractPWPaginableListFragment implements INoConnectionFragmentListener {

    public static String FIND_WINE_CRITERIA_BUNDLE_KEY = "FIND_WINE_CRITERIA";

    /**
     * Holds the wine id from setWine. The token, offset and limit are overwritten on every
     * request, so only the wine id carries meaning between pages. It is created lazily by setWine
     * or requestData.
     */
    private VenuesCriteria venuesCriteria;

    private IUserManager userManager;

    private IVenueService venueService;

    public static FindWineFragment newInstance(Wine wine) {
        FindWineFragment fwf = DependencyInjectorHelper.inject(FindWineFragment.class);
        fwf.setWine(wine);
        return fwf;
    }

    public void setWine(Wine w) {
        // A null wine leaves the criteria untouched, so the search can run without any wine id.
        if (w != null) {
            if (venuesCriteria == null) {
                venuesCriteria = new VenuesCriteria();
            }
            venuesCriteria.setWineId(w.getId());
        }
    }

    @Override
    public void requestData(final PaginableListAdapter anAdapter, final int page) {
        if (this.userManager == null) {
            this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        // With no connected user, no request is made and no loading fragment is shown, so the
        // adapter receives no page for this call.
        if (this.userManager.getConnectedUser() != null) {
            if (this.venueService == null) {
                this.venueService = DependencyInjectorHelper.inject(IVenueService.class);
            }

            // Only page 1 shows the loading overlay; later pages load beneath the list already
            // displayed.
            if (page == 1) {
                presentFragment(LoadingFragment.newInstance());
            }
            if (this.venuesCriteria == null) {
                this.venuesCriteria = new VenuesCriteria();
            }
            this.venuesCriteria.setToken(this.userManager.getConnectedUser().getToken());
            // Offset and limit come from the base class helpers for this page, so they change on
            // every call while the same criteria object is reused.
            this.venuesCriteria.setOffset(getOffset(anAdapter, page));
            this.venuesCriteria.setLimit(getLimit(anAdapter, page));
            this.venueService.venues(this.venuesCriteria, new AbstractPWTaskResultListener<VenuesResult>() {
                @Override
                public void onResult(TaskResponse<VenuesResult> response) {
                    super.onResult(response);
                    if (response.getException() == null) {
                        if (response.getResult().getCode() == ResultCode.OK) {
                            anAdapter.appendPage(response.getResult().getVenues(), null);
                        }
                        else {
                            // A non-OK code is reported as a page with no items and no exception,
                            // unlike the branch below, which hands the exception to the adapter.
                            anAdapter.appendPage(null, null);
                        }
                    }
                    else {
                        anAdapter.appendPage(null, response.getException());
                    }
                }
            });
        }
    }

    @Override
    public void onExceptionOccurred(AppendableListAdapter adapter, Exception e) {
        super.onExceptionOccurred(adapter, e);

        // Remove current fragment
        dismissFragment();

        // If list is empty, show the no connection fragment
        if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
            // This fragment is passed as the listener for the retry screen; onReload below clears
            // the list and fetches it again.
            presentFragment(NoConnectionFragment.newInstance(this));
        }
    }

    @Override
    public void onDataLoaded(AppendableListAdapter adapter, int countData) {
        super.onDataLoaded(adapter, countData);

        // Remove current fragment
        dismissFragment();

        // If list is empty and zero data has been loaded, we show the no result fragment
        if ((adapter.getItems() == null || adapter.getItems().isEmpty()) && countData == 0) {
            presentFragment(NoResultFragment.newInstance());
        }
    }

    @Override
    public void onCellClick(AppendableListAdapter adapter, int index) {
        // The item is read from getAdapter() rather than the adapter argument, and the cast
        // assumes every item is a Venue as appended in requestData.
        Venue v = (Venue) getAdapter().getItem(index);
        getNavigationFragmentController().pushFragment(VenueParallaxFragment.newInstance(v), new FragmentControllerOptions(true));
    }

    @Override
    protected ICellDrawer createCellDrawer() {
        return new VenueCellDrawer(getActivity());
    }

    @Override
    public String getTrackedViewName() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.list_fragment;
    }

    @Override
    public NavigationBarItem getNavigationBarItem(Context context) {
        NavigationBarItem item = new NavigationBarItem();
        item.setTitle(R.string.title_venues);
        return item;
    }

    @Override
    public void onReload() {
        // After clearing, the next page requested starts the list over from the beginning.
        getAdapter().clear();
        getAdapter().requestDataForNextPage();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The whole criteria is saved, including the token and last offset, not just the wine id.
        outState.putParcelable(FIND_WINE_CRITERIA_BUNDLE_KEY, this.venuesCriteria);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        // Replacing the criteria here keeps the wine id from setWine across recreation.
        this.venuesCriteria = bundle.getParcelable(FIND_WINE_CRITERIA_BUNDLE_KEY);
    }

    @Override
    public void onStop() {
        // The service exists only once a request has been made; it is cancelled before
        // super.onStop so no result arrives after the fragment stops.
        if (this.venueService != null) {
            this.venueService.cancel();
        }
        super.onStop();
    }
}
