/*
 * Lists the user's Facebook friends in a paged, multi-select list and lets the user act on a
 * selection. Selected contacts who are not app users get a Facebook invite, and selected app users
 * get a follow request. requestData loads each page through the search service, and a search-bar
 * change clears the adapter and restarts from page one. The send flow fires up to two service
 * calls that share a signed counter and two waiting flags; checkServicesResponse reads them once
 * both calls have answered, then either reloads the list or shows the options again. The search
 * criteria survive recreation through the saved-instance bundle, and pending service calls are
 * cancelled in onStop.
 */
package com.norbetec.pictawine.application.friends;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.component.classes.DGTextView;
import com.zaltarix.libraries.ui.list.classes.adapters.AppendableListAdapter;
import com.zaltarix.libraries.ui.list.classes.adapters.PaginableListAdapter;
import com.zaltarix.libraries.ui.list.interfaces.adapters.ICellDrawer;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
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
import com.norbetec.pictawine.domains.classes.friends.SortFriends;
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

public class FacebookFriendsLoggedFragment extends AbstractMessageBoxPaginableListFragment implements
        PWSearchBarListener, IFriendCellListener, INoConnectionFragmentListener {
    /**
     * Bundle key under which the search criteria are saved and restored.
     */
    private static final String SEARCH_FRIENDS_FACEBOOK_CRITERIA_BUNDLE_KEY = "SEARCH_FRIENDS_FACEBOOK_CRITERIA";

    /**
     * Opens the Facebook app invite dialog when tapped.
     */
    private View inviteFriendsButton;

    /**
     * Holds the search text, token, paging offset and limit, and sort. It is created lazily in
     * requestData or replaced after a successful send.
     */
    private SearchFriendsCriteria searchFriendsCriteria;
    /**
     * Service fields are injected on first use, not in the constructor.
     */
    private ISearchFriendsService searchFriendsService;
    private IProfileService profileService;
    private IUserManager userManager;

    private DGTextView cancelButton;
    private DGTextView sendButton;
    /**
     * Holds the cancel and send buttons. It is visible only while at least one list item is
     * selected.
     */
    private RelativeLayout optionsLayout;
    /**
     * True while the invite call is pending. The send flow is finished only when both of these
     * flags are false.
     */
    private boolean waitingSocial;
    private boolean waitingUsers;
    /**
     * Signed tally of the send calls: +1 for each OK result, -1 for each error or non-OK result.
     * It is reset at the start of each send.
     */
    private int numberOfTimesWSCalled;
    /**
     * Kept for the invite dialog's result, which onActivityResult hands to it.
     */
    private CallbackManager callbackManager = CallbackManager.Factory.create();

    public static FacebookFriendsLoggedFragment newInstance() {
        return DependencyInjectorHelper.inject(FacebookFriendsLoggedFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // retrieve views and set listeners
        this.optionsLayout = this.searchView(R.id.fragment_facebook_friends_options_sublayout, v, RelativeLayout.class);

        this.cancelButton = this.searchView(R.id.fragment_facebook_friends_cancel_button, v, DGTextView.class);
        this.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FacebookFriendsLoggedFragment.this.handleCancelButtonClick();
            }
        });
        this.sendButton = this.searchView(R.id.fragment_facebook_friends_send_button, v, DGTextView.class);
        this.sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FacebookFriendsLoggedFragment.this.handleSendButtonClick();
            }
        });
        this.inviteFriendsButton = this.searchView(R.id.fragment_facebook_friends_logged_invite_friends_button, v);
        this.inviteFriendsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inviteFacebookFriends();
            }
        });
        // if a text has already been entered into search bar, search for it
        this.
                onSearchRequested(this.getSearchBar().getText());

        return v;
    }

    protected void inviteFacebookFriends() {
        Bundle params = new Bundle();
        // These strings are put in a Bundle that is not passed to the builder below.
        params.putString("title", this.getString(R.string.invite_fb_friend_title));
        params.putString("message", this.getString(R.string.invite_fb_friend_message));

        AppInviteContent.Builder builder = new AppInviteContent.Builder();
        builder.setApplinkUrl("https://fb.me/YOUR_APP_LINK_ID");
        AppInviteContent request = builder.build();

        // The dialog is shown from this fragment, so its result comes back through
        // onActivityResult to the callback registered on this fragment's callback manager.
        AppInviteDialog dialog = new AppInviteDialog(this);
        dialog.registerCallback(this.callbackManager, new FacebookCallback<AppInviteDialog.Result>() {
            @Override
            public void onSuccess(AppInviteDialog.Result result) {
                // The dialog's result data is expected to hold a "request" entry plus one "to[i]"
                // entry per invited person. Without a request id, nothing is sent to the server.
                String requestId = result.getData().getString("request");
                if (requestId != null) {
                    // All keys except "request" are taken as recipients. For example, keys
                    // request, to[0] and to[1] give 3 - 1 = 2 ids to collect.
                    int userNum = result.getData().keySet().size() - 1;
                    SocialUsersIdentifiableData socialData = new SocialUsersIdentifiableData();
                    for (int i = 0; i < userNum; i++) {
                        try {
                            // Builds keys such as to[0] and to[1]. An id that cannot be read is
                            // skipped and the loop moves on.
                            socialData.addSocialId(result.getData().getString("to[" + String.format("%1$d", i) + "]"));
                        } catch (Exception e) {

                        }
                    }

                    if (userManager == null) {
                        userManager = DependencyInjectorHelper.inject(IUserManager.class);
                    }
                    // Invites are reported to the server only when a user is connected, because
                    // the request needs that user's token.
                    if (userManager.getConnectedUser() != null) {
                        if (profileService == null) {
                            profileService = DependencyInjectorHelper.inject(IProfileService.class);
                        }

                        socialData.setToken(userManager.getConnectedUser().getToken());
                        socialData.setType(SocialType.FACEBOOK);

                        // The server result of this report is not acted on.
                        profileService.invites(socialData, new AbstractPWTaskResultListener<CommonResult>() {
                            @Override
                            public void onResult(TaskResponse<CommonResult> response) {

                            }
                        });
                    }
                }
            }

            @Override
            public void onCancel() {

            }

            @Override
            public void onError(FacebookException e) {
                // A dialog error shows the network error message.
                FacebookFriendsLoggedFragment.this.displayErrorMessage(R.string.message_network_error, true);
            }
        });
        dialog.show(request);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards the result to the callback manager so the invite dialog's callback above is
        // called.
        this.callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    public PWSearchBar getSearchBar() {
        // Reaches the search bar through the parent FacebookFriendsFragment. Under any other
        // parent this returns null.
        return this.getParentFragment() instanceof FacebookFriendsFragment ? ((FacebookFriendsFragment) this.getParentFragment()).getSearchBar() : null;
    }

    protected void handleCancelButtonClick() {
        // clean selection
        this.getAdapter().clearSelection();

        // hide optionsLayout
        this.optionsLayout.setVisibility(View.GONE);
    }

    protected void handleSendButtonClick() {
        // The counter is reset before any call so that results from an earlier send do not carry
        // over.
        this.numberOfTimesWSCalled = 0;
        // check if some items have been selected
        if (!this.getAdapter().getSelectedItems().isEmpty()) {
            // call the relevant WS
            if (this.userManager == null) {
                this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
            }
            // Nothing is sent unless a user is connected, because both requests carry that user's
            // token.
            if (this.userManager.getConnectedUser() != null) {
                if (this.profileService == null) {
                    this.profileService = DependencyInjectorHelper.inject(IProfileService.class);
                }

                // hide options layout
                this.optionsLayout.setVisibility(View.GONE);

                // retrieve ids of users to follow and social ids of users to invite
                List<Integer> userIds = new ArrayList<>();
                List<String> socialIds = new ArrayList<>();
                // Sorts the selection by friendship state. Contacts who are not users go to the
                // invite list by Facebook id. Friend-only, not-friend and friend-and-follower
                // users go to the follow list by user id. Items in any other state are left out.
                for (Parcelable parcelable : this.getAdapter().getSelectedItems()) {
                    if (((User) parcelable).getFriendshipState().intValue() == FriendshipState.NOT_A_USER) {
                        socialIds.add(((User) parcelable).getFacebookId());
                    } else if (((User) parcelable).getFriendshipState().intValue() == FriendshipState.FRIEND_ONLY
                            || ((User) parcelable).getFriendshipState().intValue() == FriendshipState.NOT_FRIEND
                            || ((User) parcelable).getFriendshipState().intValue() == FriendshipState.FRIEND_AND_FOLLOWER) {
                        userIds.add(((User) parcelable).getId());
                    }
                }

                // call respective WS
                this.displayWarningMessage(R.string.sending, false);
                // Both flags are cleared first, so a list that ends up empty is never waited for.
                this.waitingSocial = false;
                this.waitingUsers = false;

                // Each request is sent only when its list is non-empty. So a selection of invitees
                // only makes a single call, and the counter ends at +1 on success or -1 on
                // failure.
                if (!socialIds.isEmpty()) {
                    this.waitingSocial = true;
                    SocialUsersIdentifiableData socialUsersIdentifiableData = new SocialUsersIdentifiableData();
                    socialUsersIdentifiableData.setToken(this.userManager.getConnectedUser().getToken());
                    socialUsersIdentifiableData.setType(SocialType.FACEBOOK);
                    socialUsersIdentifiableData.setSocialIds(socialIds);
                    this.profileService.invites(socialUsersIdentifiableData, new AbstractPWTaskResultListener<CommonResult>() {
                        @Override
                        public void onResult(TaskResponse<CommonResult> response) {
                            super.onResult(response);
                            if (response.getException() == null) {
                                if (response.getResult().getCode() == ResultCode.OK) {
                                    FacebookFriendsLoggedFragment.this.numberOfTimesWSCalled++;
                                } else {
                                    FacebookFriendsLoggedFragment.this.numberOfTimesWSCalled--;
                                }
                            } else {
                                FacebookFriendsLoggedFragment.this.numberOfTimesWSCalled--;
                            }
                            // The flag is cleared before the check, so the check can see this call
                            // as finished.
                            FacebookFriendsLoggedFragment.this.waitingSocial = false;

                            FacebookFriendsLoggedFragment.this.checkServicesResponse();
                        }
                    });
                }
                if (!userIds.isEmpty()) {
                    this.waitingUsers = true;
                    UsersIdentifiableData usersIdentifiableData = new UsersIdentifiableData();
                    usersIdentifiableData.setToken(this.userManager.getConnectedUser().getToken());
                    usersIdentifiableData.setUserIds(userIds);
                    this.profileService.follows(usersIdentifiableData, new AbstractPWTaskResultListener<CommonResult>() {
                        @Override
                        public void onResult(TaskResponse<CommonResult> response) {
                            super.onResult(response);
                            if (response.getException() == null) {
                                if (response.getResult().getCode() == ResultCode.OK) {
                                    FacebookFriendsLoggedFragment.this.numberOfTimesWSCalled++;
                                } else {
                                    FacebookFriendsLoggedFragment.this.numberOfTimesWSCalled--;
                                }
                            } else {
                                FacebookFriendsLoggedFragment.this.numberOfTimesWSCalled--;
                            }
                            // The flag is cleared before the check, so the check can see this call
                            // as finished.
                            FacebookFriendsLoggedFragment.this.waitingUsers = false;

                            FacebookFriendsLoggedFragment.this.checkServicesResponse();
                        }
                    });
                }
            }
        }
    }

    /**
     * Acts only once neither call is pending. If both succeed, the counter is 2. If both fail, it
     * is -2. One of each nets 0, which is handled as a failure so the options are shown again.
     */
    protected void checkServicesResponse() {
        if (!this.waitingSocial && !this.waitingUsers) {
            // Any positive tally counts as success. With one call, +1 passes and -1 does not.
            if (this.numberOfTimesWSCalled > 0) {
                // reset search criteria, and reload data
                this.getSearchBar().setText("");
                // Fresh criteria drop the old search text and paging before the reload.
                this.searchFriendsCriteria = new SearchFriendsCriteria();
                this.onReload();
                this.displaySuccessMessage(R.string.request_sent, true);
            } else {
                // reShow options
                this.optionsLayout.setVisibility(View.VISIBLE);
                this.displayErrorMessage(R.string.message_unknown_error, true);
            }
        }
    }

    @Override
    public void requestData(final PaginableListAdapter anAdapter, int page) {
        if (this.userManager == null) {
            this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        // No page is requested without a connected user, because the criteria need that user's
        // token.
        if (this.userManager.getConnectedUser() != null) {
            // verify that the service is instantiated
            if (this.searchFriendsService == null) {
                this.searchFriendsService = DependencyInjectorHelper.inject(ISearchFriendsService.class);
            }
            // if first page, show loading fragment
            if (page == 1) {
                // Only the first page shows the loading screen. Later pages load below the
                // existing rows.
                this.presentFragment(LoadingFragment.newInstance());
            }

            // verify that the criteria object is instantiated
            if (this.searchFriendsCriteria == null) {
                this.searchFriendsCriteria = new SearchFriendsCriteria();
            }

            // refresh key data in criteria object
            this.searchFriendsCriteria.setToken(this.userManager.getConnectedUser().getToken());
            // Offset and limit come from the adapter and page number, so each call fetches the
            // next slice of the same search.
            this.searchFriendsCriteria.setOffset(this.getOffset(anAdapter, page));
            this.searchFriendsCriteria.setLimit(this.getLimit(anAdapter, page));
            this.searchFriendsCriteria.setSort(SortFriends.NO_SORT);

            // call WS
            this.searchFriendsService.searchFriendsFacebook(this.searchFriendsCriteria, new AbstractPWTaskResultListener<UsersResult>() {
                @Override
                public void onResult(TaskResponse<UsersResult> response) {
                    super.onResult(response);
                    if (response.getException() == null) {
                        if (response.getResult().getCode() == ResultCode.OK) {
                            // Appending the page triggers onDataLoaded or onExceptionOccurred on
                            // this fragment, and those dismiss the loading screen.
                            anAdapter.appendPage(response.getResult().getUsers(), null);
                        } else if (response.getResult().getCode() == ResultCode.FB_TOKEN_INVALID && FacebookFriendsLoggedFragment.this.getParentFragment() != null &&
                                FacebookFriendsLoggedFragment.this.getParentFragment() instanceof FacebookFriendsFragment) {
                            // code 4: switch to the not logged screen
                            ((FacebookFriendsFragment) FacebookFriendsLoggedFragment.this.getParentFragment()).presentNotLoggedFragment();
                        } else {
                            // Any other non-OK code appends an empty page with no exception, which
                            // ends this load as an empty result.
                            anAdapter.appendPage(null, null);
                        }
                    } else {
                        // A transport failure is passed to the adapter as the page's exception,
                        // which leads to onExceptionOccurred.
                        anAdapter.appendPage(null, response.getException());
                    }
                }
            });
        }
    }

    @Override
    public void onExceptionOccurred(AppendableListAdapter adapter, Exception e) {
        super.onExceptionOccurred(adapter, e);
        // dismiss presentation fragment
        this.dismissFragment();
        // verify that result list is empty
        if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
            // present no connection fragment
            this.presentFragment(NoConnectionFragment.newInstance(this));
        }
    }

    @Override
    public void onDataLoaded(AppendableListAdapter adapter, int countData) {
        super.onDataLoaded(adapter, countData);
        // dismiss fragment
        this.dismissFragment();
        // if no result, show fragment
        if ((adapter.getItems() == null || adapter.getItems().isEmpty()) && countData == 0) {
            this.presentFragment(NoResultFragment.newInstance());
        }
    }

    @Override
    public void onSearchFieldTextChanged(String text) {
        this.onSearchRequested(text);
    }

    @Override
    public void onSearchRequested(String text) {
        // Non-empty text relaunches only when it differs from the current search. Empty or null
        // text relaunches only to clear an existing filter. For example, going from "ab" to ""
        // reloads with no filter, while "" to "" does nothing.
        if (text != null && !text.isEmpty()) {
            if (!text.equals(this.searchFriendsCriteria.getSearch())) {
                this.relaunchRequest(text);
            }
        } else if (this.searchFriendsCriteria.getSearch() != null && !this.searchFriendsCriteria.getSearch().isEmpty()) {
            this.relaunchRequest(text);
        }
    }

    private void relaunchRequest(String text) {
        // Pending work is cancelled before the adapter is cleared, and then page one is requested
        // again with the new text.
        this.searchFriendsCriteria.setSearch(text);
        if (this.searchFriendsService != null) {
            this.searchFriendsService.cancel();
        }
        this.getAdapter().clear();
        this.getAdapter().requestDataForNextPage();
    }

    @Override
    protected void configureAdapter() {
        // Multi-selection is on, but tapping a cell does not select it. Selection changes only
        // through onSelectionClick, and a cell tap opens the profile instead.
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
    public void onCellClick(AppendableListAdapter adapter, int index) {
        super.onCellClick(adapter, index);

        User clickedUser = (User) getAdapter().getItem(index);
        // contacts in state 0 can only be invited, they have no profile to open
        if (clickedUser.getFriendshipState().intValue() != FriendshipState.NOT_A_USER) {
            // Open user's profile
            this.getNavigationFragmentController().pushFragment(ProfileParallaxFragment.newInstance(
                    clickedUser), new FragmentControllerOptions(true));
        }
    }

    @Override
    public void onSelectionClick(User user) {
        // The options bar follows the selection: it is shown while anything is selected and hidden
        // when the selection becomes empty.
        this.getAdapter().toggleSelection(user);

        if (!this.getAdapter().getSelectedItems().isEmpty()) {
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
        return R.layout.fragment_facebook_friends_logged;
    }

    @Override
    public void onReload() {
        // Clearing first makes the next request page one, which also brings back the loading
        // screen.
        this.getAdapter().clear();
        this.getAdapter().requestDataForNextPage();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The current criteria are saved so the search text survives recreation. They are read
        // back in onReceiveBundle.
        outState.putParcelable(SEARCH_FRIENDS_FACEBOOK_CRITERIA_BUNDLE_KEY, this.searchFriendsCriteria);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        this.searchFriendsCriteria = bundle.getParcelable(SEARCH_FRIENDS_FACEBOOK_CRITERIA_BUNDLE_KEY);
    }

    @Override
    public void onStop() {
        // Pending search and profile calls are cancelled when the fragment stops.
        if (this.searchFriendsService != null) {
            this.searchFriendsService.cancel();
        }
        if (this.profileService != null) {
            this.profileService.cancel();
        }

        super.onStop();
    }
}
