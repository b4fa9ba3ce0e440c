/*
 * Selection list of expertises for a settings form: newInstance configures the title, listener,
 * tag and preselected expertise in the base selection list, and requestData fills pages from the
 * user service. The base class's own search criteria are reused, with only limit and offset
 * updated for each page. The search bar is hidden, and onStop asks the user service to cancel.
 */
package com.norbetec.pictawine.application.expertises;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.interfaces.tasks.ICancelableTask;
import com.zaltarix.libraries.ui.list.classes.adapters.PaginableListAdapter;
import com.zaltarix.libraries.ui.list.interfaces.adapters.ICellDrawer;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.formfragments.AbstractSelectionListFragment;
import com.norbetec.pictawine.application.formfragments.AbstractSelectionListFragmentListener;
import com.norbetec.pictawine.application.presentationfragments.INoConnectionFragmentListener;
import com.norbetec.pictawine.application.presentationfragments.LoadingFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.application.widgets.PWSearchBarListener;
import com.norbetec.pictawine.domains.classes.expertises.Expertise;
import com.norbetec.pictawine.domains.classes.results.ExpertisesResult;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.interfaces.users.IUserService;

public class SelectExpertiseSettingsFragment  extends AbstractSelectionListFragment implements PWSearchBarListener, INoConnectionFragmentListener {
    private IUserService userService;
    /**
     * The listener and listenerTag let the base fragment report the choice back to the caller,
     * with the given expertise preselected.
     */
    public static SelectExpertiseSettingsFragment newInstance(String title, AbstractSelectionListFragmentListener listener, int listenerTag, Expertise expertise) {
        SelectExpertiseSettingsFragment sesf = DependencyInjectorHelper.inject(SelectExpertiseSettingsFragment.class);
        sesf.setTitle(title);
        sesf.setListenerTag(listenerTag);
        sesf.setListener(listener);
        sesf.setSelectedValue(expertise);
        return sesf;
    }

    @Override
    public void requestData(final PaginableListAdapter anAdapter, int page) {
        if (this.userService == null) {
            this.userService = DependencyInjectorHelper.inject(IUserService.class);
        }
        // Only page 1 presents the loading fragment; later pages load behind the visible list.
        if (page == 1) {
            this.presentFragment(LoadingFragment.newInstance());
        }
        // The same criteria object is changed on every request, so any other filters set on it by
        // the base class stay in place between pages.
        this.getSearchCriteria().setLimit(this.getLimit(anAdapter, page));
        this.getSearchCriteria().setOffset(this.getOffset(anAdapter, page));
        this.userService.expertises(this.getSearchCriteria(), new AbstractPWTaskResultListener<ExpertisesResult>() {
            @Override
            public void onResult(TaskResponse<ExpertisesResult> aReponse) {
                if (aReponse.getException() == null) {
                    // Success
                    switch (aReponse.getResult().getCode().intValue()) {
                        case ResultCode.OK:
                            anAdapter.appendPage(aReponse.getResult().getExpertises(), null);
                            break;
                        default:
                            // A non-OK code hands the adapter a page with neither items nor an
                            // exception, unlike the exception branch below.
                            anAdapter.appendPage(null, null);
                    }

                } else {
                    //Error
                    anAdapter.appendPage(null, aReponse.getException());
                }
            }
        });
    }

    @Override
    protected ICellDrawer createCellDrawer() {
        return new ExpertiseCellDrawer(this.getActivity());
    }

    @Override
    protected int getHint() {
        return R.string.expertise;
    }

    @Override
    protected ICancelableTask getService() {
        // Returns null until the first requestData call has injected the user service.
        return this.userService;
    }

    @Override
    protected boolean searchBarHidden() {
        // Always hides the search bar, so the list is browsed without text filtering.
        return true;
    }

    @Override
    public void onStop() {
        // Null when no page has been requested yet, since the service is injected in requestData.
        if (this.userService != null) {
            this.userService.cancel();
        }
        super.onStop();
    }
}
