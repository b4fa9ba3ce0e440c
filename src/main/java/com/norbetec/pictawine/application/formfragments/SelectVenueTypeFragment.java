/*
 * Lets the user pick a venue type from a paged, searchable list fetched from the venue service.
 * requestData injects the service on first use, shows a loading fragment for page one, sets limit
 * and offset from the base class, and asks the service for types. The callback adds a page of
 * results, an empty page, or an error to the adapter. onStop cancels any outstanding request.
 */
package com.norbetec.pictawine.application.formfragments;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.ui.list.classes.adapters.PaginableListAdapter;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.presentationfragments.INoConnectionFragmentListener;
import com.norbetec.pictawine.application.presentationfragments.LoadingFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.application.widgets.PWSearchBarListener;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.results.VenueTypesResult;
import com.norbetec.pictawine.domains.classes.venues.VenueType;
import com.norbetec.pictawine.domains.interfaces.venues.IVenueService;

public class SelectVenueTypeFragment extends AbstractSelectionListFragment
    implements PWSearchBarListener, INoConnectionFragmentListener {

    private IVenueService venueService;

    /**
     * Stores the title, listener, tag and current venue type so the base list can preselect it.
     */
    public static SelectVenueTypeFragment newInstance(String title, AbstractSelectionListFragmentListener listener, int listenerTag, VenueType item) {
        SelectVenueTypeFragment svtf = DependencyInjectorHelper.inject(SelectVenueTypeFragment.class);
        svtf.setTitle(title);
        svtf.setListenerTag(listenerTag);
        svtf.setListener(listener);
        svtf.setSelectedValue(item);
        return svtf;
    }

    @Override
    public void requestData(final PaginableListAdapter anAdapter, int page) {

        if (this.venueService == null) {
            this.venueService = DependencyInjectorHelper.inject(IVenueService.class);
        }

        // The loading overlay appears only for the first page.
        if (page == 1) {
            this.presentFragment(LoadingFragment.newInstance());
        }

        this.getSearchCriteria().setLimit(this.getLimit(anAdapter, page));
        this.getSearchCriteria().setOffset(this.getOffset(anAdapter, page));

        this.venueService.venueTypes(this.getSearchCriteria(), new AbstractPWTaskResultListener<VenueTypesResult>() {
            @Override
            public void onResult(TaskResponse<VenueTypesResult> response) {
                if (response.getException() == null) {
                    // Any code other than OK appends an empty page with no error. This is handled
                    // differently from a thrown exception, which goes to the adapter as an error.
                    switch (response.getResult().getCode()) {
                        case ResultCode.OK:
                            anAdapter.appendPage(response.getResult().getVenueTypes(), null);
                            break;

                        default:
                            anAdapter.appendPage(null, null);
                            break;
                    }
                } else {
                    anAdapter.appendPage(null, response.getException());
                }
            }
        });
    }

    @Override
    protected ICancelableTask getService() {
        // Returns null until the first requestData call has injected the service.
        return this.venueService;
    }

    @Override
    protected int getHint() {
        return R.string.search_a_venue_type;
    }

    @Override
    public void onStop() {
        // Cancels outstanding requests before the base class stops.
        this.cancelCurrentServicesTask();
        super.onStop();
    }

    private void cancelCurrentServicesTask() {
        if (this.venueService != null) {
            this.venueService.cancel();
        }
    }
}
