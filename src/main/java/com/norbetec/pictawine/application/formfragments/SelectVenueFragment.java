/*
 * Lets the user pick a venue from a paged, searchable list that the venue service fills, using the
 * device's last known location when one exists. requestData shows a loading fragment for the first
 * page, sets paging and optional coordinates on the search criteria, and calls the service. The
 * service's callback feeds the adapter, and onDataLoaded then takes down the presented fragment.
 * When nothing comes back, it offers to create a venue instead. Both the add button and the
 * no-result prompt open CreateVenueFragment with the search text as the starting name. The lazily
 * injected venue service is shared by requestData, getService and onStop, which cancels its work.
 */
package com.norbetec.pictawine.application.formfragments;

import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.component.classes.DGImageView;
import com.zaltarix.libraries.ui.list.classes.adapters.AppendableListAdapter;
import com.zaltarix.libraries.ui.list.classes.adapters.PaginableListAdapter;
import com.zaltarix.libraries.ui.list.interfaces.adapters.ICellDrawer;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.activities.PWActivity;
import com.norbetec.pictawine.application.posts.ItemSelectableRoundedImageCellDrawer;
import com.norbetec.pictawine.application.presentationfragments.CreateVenueNoResultFragment;
import com.norbetec.pictawine.application.presentationfragments.CreateVenueNoResultFragmentListener;
import com.norbetec.pictawine.application.presentationfragments.INoConnectionFragmentListener;
import com.norbetec.pictawine.application.presentationfragments.LoadingFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.application.venues.CreateVenueFragment;
import com.norbetec.pictawine.application.widgets.PWSearchBarListener;
import com.norbetec.pictawine.domains.classes.calendars.CoordinateSearch;
import com.norbetec.pictawine.domains.classes.criterias.SearchCriteria;
import com.norbetec.pictawine.domains.classes.criterias.VenuesCriteria;
import com.norbetec.pictawine.domains.classes.data.VenueData;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.results.VenuesResult;
import com.norbetec.pictawine.domains.classes.venues.Venue;
import com.norbetec.pictawine.domains.interfaces.venues.IVenueService;

public class SelectVenueFragment extends AbstractSelectionListFragment
    implements PWSearchBarListener, INoConnectionFragmentListener, CreateVenueNoResultFragmentListener {

    private IVenueService venueService;

    /**
     * Builds the fragment through the injector, then stores the title, listener, tag and the
     * currently chosen venue so the base list can mark it as selected.
     */
    public static SelectVenueFragment newInstance(String title, AbstractSelectionListFragmentListener listener, int listenerTag, Venue venue) {
        SelectVenueFragment svf = DependencyInjectorHelper.inject(SelectVenueFragment.class);
        svf.setTitle(title);
        svf.setListenerTag(listenerTag);
        svf.setListener(listener);
        svf.setSelectedValue(venue);
        return svf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The add button skips the search and opens the creation screen directly, with whatever
        // text is in the search bar.
        this.searchView(R.id.fragment_search_list_add_button, v, DGImageView.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushCreateVenueFragment();
            }
        });
        return v;
    }

    @Override
    public void onDataLoaded(AppendableListAdapter adapter, int countData) {
        super.onDataLoaded(adapter, countData);
        // Runs after every load, so the loading fragment shown for page one is taken down before
        // any no-result prompt is shown.
        this.dismissFragment();
        // The prompt needs both an empty adapter and a zero count for this load, so an empty later
        // page after earlier results does not trigger it.
        if ((adapter.getItems() == null || adapter.getItems().isEmpty()) && countData == 0) {
            this.presentFragment(CreateVenueNoResultFragment.newInstance(this));
        }
    }

    @Override
    public void requestData(final PaginableListAdapter anAdapter, int page) {

        // The service is injected on first use, so getService and cancelCurrentServicesTask can
        // see null before the first request.
        if (this.venueService == null) {
            this.venueService = DependencyInjectorHelper.inject(IVenueService.class);
        }

        // Only the first page shows the loading overlay; later pages load without covering the
        // list.
        if (page == 1) {
            this.presentFragment(LoadingFragment.newInstance());
        }

        // Limit and offset come from the base class for the requested page and are written onto
        // the shared criteria before each call.
        this.getSearchCriteria().setLimit(this.getLimit(anAdapter, page));
        this.getSearchCriteria().setOffset(this.getOffset(anAdapter, page));

        // The cast requires the hosting activity to be a PWActivity.
        Location location = ((PWActivity) this.getActivity()).getLastLocation();

        // With no known location the request goes out without a coordinate search set here.
        if (location != null) {
            CoordinateSearch coords = new CoordinateSearch();
            coords.setLat(location.getLatitude());
            coords.setLon(location.getLongitude());
            coords.setRadius(2000);
            this.getSearchCriteria().setCoordinateSearch(coords);
        }

        this.venueService.venues(this.getSearchCriteria(), new AbstractPWTaskResultListener<VenuesResult>() {
            @Override
            public void onResult(TaskResponse<VenuesResult> response) {
                if (response.getException() == null) {
                    // A response with no exception is still checked for its result code; any code
                    // other than OK appends an empty page with no error.
                    switch (response.getResult().getCode()) {
                        case ResultCode.OK:
                            anAdapter.appendPage(response.getResult().getVenues(), null);
                            break;

                        default:
                            anAdapter.appendPage(null, null);
                            break;
                    }
                } else {
                    // A failed task appends no items and passes the exception on, so the adapter
                    // can report the error rather than a plain end of data.
                    anAdapter.appendPage(null, response.getException());
                }
            }
        });
    }

    @Override
    protected ICancelableTask getService() {
        return this.venueService;
    }

    @Override
    protected SearchCriteria createCriteria() {
        return new VenuesCriteria();
    }

    @Override
    public VenuesCriteria getSearchCriteria() {
        // The cast is valid because createCriteria supplies a VenuesCriteria.
        return (VenuesCriteria) super.getSearchCriteria();
    }

    @Override
    protected ICellDrawer createCellDrawer() {
        return new ItemSelectableRoundedImageCellDrawer(this.getActivity());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_search_list_foursquare;
    }

    @Override
    protected int getHint() {
        return R.string.search_a_venue;
    }

    @Override
    public void onCreateVenueClick() {
        this.pushCreateVenueFragment();
        // The selection on the no-result prompt is cleared so that returning to this list does not
        // leave a stale highlight.
        this.getAdapter().clearSelection();
    }

    private void pushCreateVenueFragment() {
        VenueData vd = new VenueData();
        vd.setName(this.getSearchBar().getText());
        // The create screen gets this fragment's listener and tag, so a venue created there
        // reports to the same receiver as a venue picked here.
        this.getNavigationFragmentController().pushFragment(CreateVenueFragment.newInstance(vd, this.getListener(), this.getListenerTag()), new FragmentControllerOptions(true));
    }

    @Override
    public void onStop() {
        // Pending venue requests are cancelled before the base onStop runs, so no callback appends
        // to the adapter after the fragment stops.
        this.cancelCurrentServicesTask();
        super.onStop();
    }

    private void cancelCurrentServicesTask() {
        if (this.venueService != null) {
            this.venueService.cancel();
        }
    }
}
