/*
 * Shows a paged, single-selection list of expertises fetched from the user service with the given
 * user's token, and submits the chosen expertise as a profile edit whose returned user becomes the
 * connected user. The first page presents a loading fragment that onDataLoaded or
 * onExceptionOccurred dismisses; an error with no items shown yet presents a no-connection
 * fragment whose reload calls onReload. onStop cancels both services and records through
 * firstPageRequestPending and reloadOnStart whether a first page was abandoned, so onStart can
 * request it again. The user is kept in the saved state so that requests after recreation still
 * have a token.
 */
package com.norbetec.pictawine.application.expertises;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.list.classes.adapters.AppendableListAdapter;
import com.zaltarix.libraries.ui.list.classes.adapters.PaginableListAdapter;
import com.zaltarix.libraries.ui.list.interfaces.adapters.ICellDrawer;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.messagebox.AbstractMessageBoxPaginableListFragment;
import com.norbetec.pictawine.application.presentationfragments.INoConnectionFragmentListener;
import com.norbetec.pictawine.application.presentationfragments.LoadingFragment;
import com.norbetec.pictawine.application.presentationfragments.NoConnectionFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.domains.classes.criterias.SearchCriteria;
import com.norbetec.pictawine.domains.classes.data.UserData;
import com.norbetec.pictawine.domains.classes.expertises.Expertise;
import com.norbetec.pictawine.domains.classes.results.ExpertisesResult;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.results.UserResult;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.interfaces.profiles.IProfileService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;
import com.norbetec.pictawine.domains.interfaces.users.IUserService;

public class SelectExpertiseFragment extends AbstractMessageBoxPaginableListFragment implements INoConnectionFragmentListener {
    /**
     * Key under which the user is stored in onSaveInstanceState and read back in onReceiveBundle.
     */
    private static final String USER_BUNDLE_KEY = "USER";
    private User user;
    private IUserService userService;
    private IProfileService profileService;
    private View loader;
    /**
     * True from a page-1 request until any expertises response arrives.
     */
    private boolean firstPageRequestPending;
    /**
     * Set in onStop from firstPageRequestPending and consumed once by onStart.
     */
    private boolean reloadOnStart;

    /**
     * The user must be set before any page is requested, because requestData and handleSubmitClick
     * read its token.
     */
    public static SelectExpertiseFragment newInstance(User user) {
        SelectExpertiseFragment sef = DependencyInjectorHelper.inject(SelectExpertiseFragment.class);
        sef.setUser(user);
        return sef;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The validate button and its loader come from the fragment_select_expertise layout;
        // loader is used later by the edit callback and by onStop.
        View validateButton = this.searchView(R.id.fragment_select_expertise_validate_button,v);
        validateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSubmitClick();
            }
        });
        loader = this.searchView(R.id.fragment_select_expertise_validate_button_loader, v);
        return v;
    }

    protected void handleSubmitClick() {
        // With selection enabled and deselection disallowed in configureAdapter, the selected item
        // is null until the user picks a row.
        if (this.getAdapter().getSelectedItem() != null) {
            Expertise expertise = (Expertise) this.getAdapter().getSelectedItem();
            // The loader stays visible until the edit response arrives and is hidden first thing
            // in the callback, whatever the outcome. onStop, which cancels the edit, hides it too.
            loader.setVisibility(View.VISIBLE);
            if (this.profileService == null) {
                this.profileService = DependencyInjectorHelper.inject(IProfileService.class);
            }
            // The edit carries only the token and the one selected expertise.
            UserData anUserData = new UserData();
            anUserData.setToken(user.getToken());
            anUserData.addExpertise(expertise);

            this.profileService.editProfile(anUserData, new AbstractPWTaskResultListener<UserResult>() {
                @Override
                public void onResult(TaskResponse<UserResult> aReponse) {
                    // Hidden before the base handling so the button area is cleared whatever the
                    // response holds.
                    loader.setVisibility(View.GONE);
                    super.onResult(aReponse);
                    if (aReponse.getException() == null) {
                        switch (aReponse.getResult().getCode().intValue()) {
                            case ResultCode.OK:
                                // On OK the user returned by the service replaces the connected
                                // user.
                                IUserManager aUserManager = DependencyInjectorHelper.inject(IUserManager.class);
                                aUserManager.setConnectedUser(aReponse.getResult().getUser());
                                break;
                            default:
                                displayErrorMessage(R.string.UNKNOWN_ERROR, true);
                        }
                    } else {
                        //Error
                        displayErrorMessage(R.string.loading_network_error, true);
                    }
                }
            });
        } else {
            this.displayErrorMessage(R.string.no_selected_expertise, true);
        }
    }

    @Override
    protected void configureAdapter() {
        // Single selection that cannot be undone by tapping the selected row again, so once a row
        // is chosen handleSubmitClick always finds an item.
        this.getAdapter().setSelectionEnabled(true);
        this.getAdapter().setAllowDeselectionInSingleSelectionMode(false);
    }

    @Override
    protected ICellDrawer createCellDrawer() {
        return new ExpertiseCellDrawer(this.getActivity());
    }

    @Override
    public void requestData(final PaginableListAdapter anAdapter,int page) {
        // Only the first page shows the full-screen loader and marks itself pending; later pages
        // load without them.
        if (page == 1) {
            this.presentFragment(LoadingFragment.newInstance());
            this.firstPageRequestPending = true;
        }

        if (this.userService == null) {
            this.userService = DependencyInjectorHelper.inject(IUserService.class);
        }
        // Limit and offset come from the base class for this adapter and page number, and the
        // user's token scopes the request.
        SearchCriteria aSearchCriteria = new SearchCriteria();
        aSearchCriteria.setLimit(this.getLimit(anAdapter, page));
        aSearchCriteria.setOffset(this.getOffset(anAdapter, page));
        aSearchCriteria.setToken(user.getToken());
        this.userService.expertises(aSearchCriteria,new AbstractPWTaskResultListener<ExpertisesResult>() {
            @Override
            public void onResult(TaskResponse<ExpertisesResult> aReponse) {

                super.onResult(aReponse);
                // Cleared on any response, whatever the page, before the result is handed to the
                // adapter.
                firstPageRequestPending = false;
                if (aReponse.getException() == null) {
                    // Success
                    switch (aReponse.getResult().getCode()) {
                        case ResultCode.OK:
                            anAdapter.appendPage(aReponse.getResult().getExpertises(), null);
                            break;
                        default:
                            // A non-OK code becomes an exception naming the code, so the adapter
                            // takes the same error path as a failed network call.
                            anAdapter.appendPage(null, new Exception("Unexpected result code " + aReponse.getResult().getCode()));
                            break;
                    }

                } else {
                    //Error
                    anAdapter.appendPage(null, aReponse.getException());
                }
            }
        });
    }

    @Override
    public void onDataLoaded(AppendableListAdapter adapter, int countData) {
        super.onDataLoaded(adapter, countData);
        // The loader presented for the first page is dismissed once the page is loaded, as the
        // other list screens do.
        dismissFragment();
    }

    @Override
    public void onExceptionOccurred(AppendableListAdapter adapter, Exception e) {
        super.onExceptionOccurred(adapter, e);
        dismissFragment();
        if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
            presentFragment(NoConnectionFragment.newInstance(this));
        }
    }

    @Override
    public void onReload() {
        // Empties the adapter and asks it for its next page; both the no-connection retry and
        // onStart restart the list this way.
        getAdapter().clear();
        getAdapter().requestDataForNextPage();
    }

    @Override
    public NavigationBarItem getNavigationBarItem(Context context) {
        NavigationBarItem item = new NavigationBarItem();
        item.setTitle(R.string.expertise);
        return item;
    }

    @Override
    public String getTrackedViewName() {
        return "select_expertise";
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_select_expertise;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The user must be Parcelable for the saved state.
        outState.putParcelable(USER_BUNDLE_KEY, this.user);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle)  {
        super.onReceiveBundle(bundle);
        // The user is replaced only when the bundle holds one, so a user passed to newInstance is
        // kept otherwise.
        User savedUser = bundle.getParcelable(USER_BUNDLE_KEY);
        if (savedUser != null) {
            this.user = savedUser;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns true for every back press, whatever the state of the list or of a pending edit.
        return true ;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A first page cancelled in onStop is requested again.
        if (this.reloadOnStart) {
            this.reloadOnStart = false;
            onReload();
        }
    }

    @Override
    public void onStop() {
        // Captured before the tasks are cancelled, so it reflects whether a first page was still
        // awaited when the screen stopped.
        this.reloadOnStart = this.firstPageRequestPending;
        this.cancelCurrentServicesTask();
        // The loader is hidden here because a cancelled edit may not reach the callback that would
        // hide it.
        loader.setVisibility(View.GONE);
        super.onStop();
    }

    /**
     * Each service is cancelled only if it has been injected, because both are created lazily on
     * first use.
     */
    private void cancelCurrentServicesTask(){
        // Cancel tasks
        if (this.userService != null) {
            this.userService.cancel();
        }
        if (this.profileService != null) {
            this.profileService.cancel();
        }
    }

}
