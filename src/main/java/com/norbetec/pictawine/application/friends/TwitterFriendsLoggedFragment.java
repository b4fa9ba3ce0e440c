/*
 * Shows the signed-in user's Twitter contacts as a paged, multi-select list that the parent
 * fragment's search bar filters, and lets the user send requests to the selected people. A search
 * goes through onSearchRequested and relaunchRequest, which clear the adapter and ask it for its
 * next page. The adapter then calls requestData, which fills the shared searchFriendsCriteria with
 * token, offset and limit before querying the search service. Selecting cells shows the options
 * bar; send splits the selection into Twitter ids to invite and user ids to follow, starts up to
 * two service calls, and checkServicesResponse settles the outcome once both waiting flags are
 * false. A token-invalid reply hands control back to the parent so it can show its not-logged
 * screen.
 */
package com.norbetec.pictawine.application.friends;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.component.classes.DGTextView;
import com.zaltarix.libraries.ui.list.classes.adapters.AppendableListAdapter;
import com.zaltarix.libraries.ui.list.classes.adapters.PaginableListAdapter;
import com.zaltarix.libraries.ui.list.interfaces.adapters.ICellDrawer;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.messagebox.AbstractMessageBoxPaginableListFragment;
import com.norbetec.pictawine.application.presentationfragments.INoConnectionFragmentListener;
import com.norbetec.pictawine.application.presentationfragments.LoadingFragment;
import com.norbetec.pictawine.application.presentationfragments.NoConnectionFragment;
import com.norbetec.pictawine.application.presentationfragments.NoResultFragment;
import com.norbetec.pictawine.application.profile.ProfileParallaxFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.application.widgets.PWSearchBar;
import com.norbetec.pictawine.application.widgets.PWSearchBarListener;
import com.norbetec.pictawine.domains.classes.criterias.SearchFriendsCriteria;
import com.norbetec.pictawine.domains.classes.data.SocialUsersIdentifiableData;
import com.norbetec.pictawine.domains.classes.data.UsersIdentifiableData;
import com.norbetec.pictawine.domains.classes.friends.SocialType;
import com.norbetec.pictawine.domains.classes.friendships.FriendshipState;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.results.UsersResult;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.interfaces.profiles.IProfileService;
import com.norbetec.pictawine.domains.interfaces.searchfriends.ISearchFriendsService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Also serves as listener for the parent's search bar, for its own friend cells' selection control
 * and for the retry of the no-connection screen.
 */
public class TwitterFriendsLoggedFragment extends AbstractMessageBoxPaginableListFragment implements PWSearchBarListener, IFriendCellListener, INoConnectionFragmentListener {

    /**
     * Bundle key under which the criteria are saved and restored, so a recreated fragment keeps
     * its search text and paging state.
     */
    private static final String SEARCH_FRIENDS_TWITTER_CRITERIA_BUNDLE_KEY = "SEARCH_FRIENDS_TWITTER_CRITERIA";

    private IUserManager userManager;
    private ISearchFriendsService searchFriendsService;
    private RelativeLayout optionsLayout;
    private DGTextView cancelButton;
    private DGTextView sendButton;
    private IProfileService profileService;
    /**
     * Net score of the send calls: each OK reply adds one, each non-OK reply or exception
     * subtracts one; reset to zero at the start of every send.
     */
    private int numberOfTimesWSCalled;
    /**
     * True while the invite call is outstanding; checkServicesResponse acts only once this and
     * waitingUsers are both false.
     */
    private boolean waitingSocial;
    /**
     * True while the follow call is outstanding.
     */
    private boolean waitingUsers;

    /**
     * Shared by searching and paging: holds search text, token, offset and limit. Created lazily,
     * replaced by an empty one after a successful send, and saved in the instance bundle.
     */
    private SearchFriendsCriteria searchFriendsCriteria;

    /**
     * Builds the fragment through the dependency injector rather than a constructor.
     */
    public static TwitterFriendsLoggedFragment newInstance(){
        return DependencyInjectorHelper.inject(TwitterFriendsLoggedFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates getLayoutRes, so every id looked up below must exist in that
        // layout.
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Options bar holding cancel and send; its visibility follows whether anything is
        // selected.
        optionsLayout = this.searchView(R.id.fragment_twitter_friends_options_sublayout, v, RelativeLayout.class);
        cancelButton = this.searchView(R.id.fragment_twitter_friends_cancel_button, v, DGTextView.class);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TwitterFriendsLoggedFragment.this.handleCancelButtonClick();
            }
        });
        sendButton = this.searchView(R.id.fragment_twitter_friends_send_button, v, DGTextView.class);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TwitterFriendsLoggedFragment.this.handleSendButtonClick();
            }
        });
        // Starts the first search with whatever text the parent's search bar holds.
        // onSearchRequested creates searchFriendsCriteria when none is set yet.
        this.onSearchRequested(this.getSearchBar().getText());

        return v;
    }

    /**
     * Returns null when the parent fragment is not a TwitterFriendsFragment.
     */
    public PWSearchBar getSearchBar(){
        return (this.getParentFragment() instanceof TwitterFriendsFragment) ? ((TwitterFriendsFragment) this.getParentFragment()).getSearchBar() : null;
    }

    /**
     * Drops every selection and hides the options bar, leaving the loaded rows in place.
     */
    protected void handleCancelButtonClick(){
        this.getAdapter().clearSelection();
        this.optionsLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing when no cell is selected or no user is connected; otherwise hides the options
     * bar, shows a sending message and starts the invite call, the follow call, or both.
     */
    protected void handleSendButtonClick(){
        // Resets the score before any callback of this send can change it.
        this.numberOfTimesWSCalled = 0;
        if (!this.getAdapter().getSelectedItems().isEmpty()){
            if (userManager == null){
                userManager = DependencyInjectorHelper.inject(IUserManager.class);
            }
            if (userManager.getConnectedUser() != null){
                if (profileService == null){
                    profileService = DependencyInjectorHelper.inject(IProfileService.class);
                }
                this.optionsLayout.setVisibility(View.GONE);

                // A selected user whose state matches none of the checks below is put in neither
                // list and gets no request.
                List<Integer> userIds = new ArrayList<Integer>();
                List<String> socialIds = new ArrayList<String>();
                // State 0: not signed up, invited through Twitter; states 2, 1 and 5 get a follow request
                for (Parcelable parcelable : this.getAdapter().getSelectedItems()){
                    if (((User) parcelable).getFriendshipState().intValue() == FriendshipState.NOT_A_USER){
                        socialIds.add(((User) parcelable).getTwitterId());
                    } else if ((((User) parcelable).getFriendshipState().intValue() == FriendshipState.FRIEND_ONLY) || (((User) parcelable).getFriendshipState().intValue() == FriendshipState.NOT_FRIEND) || (((User) parcelable).getFriendshipState().intValue() == FriendshipState.FRIEND_AND_FOLLOWER)){
                        userIds.add(((User) parcelable).getId());
                    }
                }

                this.displayWarningMessage(R.string.sending, false);

                // Both flags are cleared first so a call that is never made is never awaited; with
                // only invites, waitingUsers stays false and the invite callback alone triggers
                // the final check.
                this.waitingSocial = false;
                this.waitingUsers = false;

                // Invites are addressed by Twitter id, tagged with the TWITTER social type and the
                // connected user's token.
                if (!socialIds.isEmpty()) {
                    this.waitingSocial = true;
                    SocialUsersIdentifiableData socialUsersIdentifiableData = new SocialUsersIdentifiableData();
                    socialUsersIdentifiableData.setToken(userManager.getConnectedUser().getToken());
                    socialUsersIdentifiableData.setType(SocialType.TWITTER);
                    socialUsersIdentifiableData.setSocialIds(socialIds);
                    profileService.invites(socialUsersIdentifiableData, new AbstractPWTaskResultListener<CommonResult>() {
                        @Override
                        public void onResult(TaskResponse<CommonResult> responseTaskResult) {
                            super.onResult(responseTaskResult);
                            LogManager.d(responseTaskResult);
                            // A non-OK code and an exception both count as one failure.
                            if (responseTaskResult.getException() == null) {
                                if (responseTaskResult.getResult().getCode().intValue() == ResultCode.OK) {
                                    TwitterFriendsLoggedFragment.this.numberOfTimesWSCalled += 1;
                                } else {
                                    TwitterFriendsLoggedFragment.this.numberOfTimesWSCalled -= 1;
                                }
                            } else {
                                TwitterFriendsLoggedFragment.this.numberOfTimesWSCalled -= 1;
                            }
                            // The flag is cleared before the check so the check sees this call as
                            // finished.
                            TwitterFriendsLoggedFragment.this.waitingSocial = false;
                            TwitterFriendsLoggedFragment.this.checkServicesResponse();
                        }
                    });
                }

                // Follow requests are addressed by app user id.
                if (!userIds.isEmpty()) {
                    this.waitingUsers = true;
                    UsersIdentifiableData usersIdentifiableData = new UsersIdentifiableData();
                    usersIdentifiableData.setToken(userManager.getConnectedUser().getToken());
                    usersIdentifiableData.setUserIds(userIds);
                    profileService.follows(usersIdentifiableData, new AbstractPWTaskResultListener<CommonResult>() {
                        @Override
                        public void onResult(TaskResponse<CommonResult> responseTaskResult) {
                            super.onResult(responseTaskResult);
                            if (responseTaskResult.getException() == null) {
                                if (responseTaskResult.getResult().getCode().intValue() == ResultCode.OK) {
                                    TwitterFriendsLoggedFragment.this.numberOfTimesWSCalled += 1;
                                } else {
                                    TwitterFriendsLoggedFragment.this.numberOfTimesWSCalled -= 1;
                                }
                            } else {
                                TwitterFriendsLoggedFragment.this.numberOfTimesWSCalled -= 1;
                            }
                            TwitterFriendsLoggedFragment.this.waitingUsers = false;
                            TwitterFriendsLoggedFragment.this.checkServicesResponse();
                        }
                    });
                }
            }
        }
    }

    /**
     * Runs after each send callback and acts once no call is pending. If only invites are sent and
     * they succeed, the count is 1: the search is reset, the list reloads and a success message
     * shows. If both calls fail, the count is -2: the options bar returns with the selection still
     * held. One of each gives 0, which is handled like a failure.
     */
    protected void checkServicesResponse(){
        // Either callback may arrive last; only the one that finds both flags clear acts.
        if ((!this.waitingSocial) && (!this.waitingUsers)){
            if (this.numberOfTimesWSCalled > 0){
                // Clearing the text and replacing the criteria with an empty one makes the reload
                // fetch the unfiltered list from the first page.
                this.getSearchBar().setText("");
                this.searchFriendsCriteria = new SearchFriendsCriteria();
                this.onReload();
                this.displaySuccessMessage(R.string.request_sent, true);
            } else {
                // The selection is still held after a failure, so showing the bar again lets the
                // user resend it.
                this.optionsLayout.setVisibility(View.VISIBLE);
                this.displayErrorMessage(R.string.message_unknown_error, true);
            }
        }
    }

    @Override
    public void requestData(final PaginableListAdapter anAdapter, final int page) {
        if (this.userManager == null){
            this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        if (this.userManager.getConnectedUser() != null) {
            if (this.searchFriendsService == null) {
                this.searchFriendsService = DependencyInjectorHelper.inject(ISearchFriendsService.class);
            }
            if (page == 1) {
                this.presentFragment(LoadingFragment.newInstance());
            }
            // getParcelable yields null when no criteria were saved, so the criteria may still be
            // missing here.
            if (this.searchFriendsCriteria == null) {
                this.searchFriendsCriteria = new SearchFriendsCriteria();
            }
            this.searchFriendsCriteria.setToken(this.userManager.getConnectedUser().getToken());
            // Offset and limit come from the base class for this page, so each request continues
            // where the previous page ended.
            this.searchFriendsCriteria.setOffset(this.getOffset(anAdapter, page));
            this.searchFriendsCriteria.setLimit(this.getLimit(anAdapter, page));
            this.searchFriendsService.searchFriendsTwitter(this.searchFriendsCriteria, new AbstractPWTaskResultListener<UsersResult>() {
                @Override
                public void onResult(TaskResponse<UsersResult> responseTaskResult) {
                    super.onResult(responseTaskResult);
                    if (responseTaskResult.getException() == null) {
                        if (responseTaskResult.getResult().getCode().intValue() == ResultCode.OK) { // SUCCESS -> TWITTER LOGGED
                            anAdapter.appendPage(responseTaskResult.getResult().getUsers(), null);
                        } else if (responseTaskResult.getResult().getCode().intValue() == ResultCode.TW_TOKEN_INVALID) { // ERROR -> TWITTER NOT LOGGED
                            // The parent swaps this screen for the not-logged one; without such a
                            // parent an empty page ends the load instead.
                            if ((TwitterFriendsLoggedFragment.this.getParentFragment() != null) && (TwitterFriendsLoggedFragment.this.getParentFragment() instanceof TwitterFriendsFragment)){
                                ((TwitterFriendsFragment) TwitterFriendsLoggedFragment.this.getParentFragment()).presentNotLoggedFragment();
                            } else {
                                anAdapter.appendPage(null, null);
                            }
                        } else {
                            // Any other code is treated as an empty page rather than an error,
                            // which leads to the no-result screen when the list is empty.
                            anAdapter.appendPage(null, null);
                        }
                    } else {
                        // The exception is handed to the adapter along with no items.
                        anAdapter.appendPage(null, responseTaskResult.getException());
                    }
                }
            });
        }
    }

    @Override
    public void onExceptionOccurred(AppendableListAdapter adapter, Exception error) {
        super.onExceptionOccurred(adapter, error);
        this.dismissFragment();
        if ((adapter.getItems() == null) || adapter.getItems().isEmpty()){
            this.presentFragment(NoConnectionFragment.newInstance(this));
        }
    }

    @Override
    public void onDataLoaded(AppendableListAdapter adapter, int numberOfElementsReceived) {
        super.onDataLoaded(adapter, numberOfElementsReceived);
        this.dismissFragment();
        if (((adapter.getItems() == null) || (adapter.getItems().isEmpty())) && (numberOfElementsReceived == 0)){
            this.presentFragment(NoResultFragment.newInstance());
        }
    }

    @Override
    public void onSearchFieldTextChanged(String text) {
        this.onSearchRequested(text);
    }

    @Override
    public void onSearchRequested(String text) {
        if (this.searchFriendsCriteria == null) {
            this.searchFriendsCriteria = new SearchFriendsCriteria();
        }
        if ((text != null) && (!text.isEmpty())){
            if (!text.equals(this.searchFriendsCriteria.getSearch())){
                this.relaunchRequest(text);
            }
        } else if ((this.searchFriendsCriteria.getSearch() != null) && (!this.searchFriendsCriteria.getSearch().isEmpty())){
            this.relaunchRequest(text);
        }
    }

    /**
     * Stores the new text, cancels any search still running, then clears the list and restarts
     * paging, so requestData builds the first page from the updated criteria.
     */
    private void relaunchRequest(String text) {
        this.searchFriendsCriteria.setSearch(text);
        if (this.searchFriendsService != null) {
            this.searchFriendsService.cancel();
        }
        this.getAdapter().clear();
        this.getAdapter().requestDataForNextPage();
    }

    @Override
    protected void configureAdapter() {
        this.getAdapter().setSelectionEnabled(true);
        this.getAdapter().setMultiSelectionEnabled(true);
        this.getAdapter().setAllowDeselectionInSingleSelectionMode(true);
        this.getAdapter().setSelectOnCellClick(false);
    }

    @Override
    protected ICellDrawer createCellDrawer() {
        return new FriendCellDrawer(this.getActivity(), this);
    }

    @Override
    public void onCellClick(AppendableListAdapter adapter, int position) {
        super.onCellClick(adapter, position);
        User clickedUser = (User) this.getAdapter().getItem(position);
        if (clickedUser.getFriendshipState().intValue() != FriendshipState.NOT_A_USER){
            this.getNavigationFragmentController().pushFragment(ProfileParallaxFragment.newInstance(clickedUser), new FragmentControllerOptions(true));
        }
    }

    @Override
    public void onSelectionClick(User user) {
        this.getAdapter().toggleSelection(user);
        if (!this.getAdapter().getSelectedItems().isEmpty()){
            this.optionsLayout.setVisibility(View.VISIBLE);
        } else {
            this.optionsLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public String getTrackedViewName() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_twitter_friends_logged;
    }

    @Override
    public void onReload() {
        this.getAdapter().clear();
        this.getAdapter().requestDataForNextPage();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The criteria, search text included, are stored so onReceiveBundle can restore them.
        outState.putParcelable(TwitterFriendsLoggedFragment.SEARCH_FRIENDS_TWITTER_CRITERIA_BUNDLE_KEY, this.searchFriendsCriteria);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        // Yields null when nothing was saved; requestData and onSearchRequested then create a
        // fresh criteria object.
        this.searchFriendsCriteria = (SearchFriendsCriteria) bundle.getParcelable(TwitterFriendsLoggedFragment.SEARCH_FRIENDS_TWITTER_CRITERIA_BUNDLE_KEY);
    }

    @Override
    public void onStop() {
        if (this.searchFriendsService != null){
            this.searchFriendsService.cancel();
        }
        if (this.profileService != null){
            this.profileService.cancel();
        }
        super.onStop();
    }
}
