/*
 * Shows the device's phone contacts that have a number, matched against the server by E.164 phone
 * number, in a multi-select list filtered by the parent's search bar. requestData reads the
 * contacts and sends their numbers to searchFriendsCellphone. It puts server users in place of the
 * matching contacts and sets usersDataLoadedFromWs, so later requests only re-filter the cached
 * list in loadUsersDataOnList. Selecting registered users shows an options bar, and the send
 * button posts follows for them; contacts who are not users get an SMS invitation instead. A
 * successful follow calls relaunchRequest(true), which clears the cache flag so contacts and
 * server data are fetched again.
 */
package com.norbetec.pictawine.application.friends;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.ContactsContract;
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
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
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
import com.norbetec.pictawine.domains.classes.criterias.PhonesCriteria;
import com.norbetec.pictawine.domains.classes.data.UsersIdentifiableData;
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
import java.util.Locale;

public class PhoneContactFriendsLoggedFragment extends AbstractMessageBoxPaginableListFragment implements PWSearchBarListener, IFriendCellListener, INoConnectionFragmentListener {

    private RelativeLayout optionsLayout;
    private DGTextView cancelButton;
    private DGTextView sendButton;
    private String searchTerm;
    /**
     * Cached contact list; after a successful server match it holds server User objects for
     * matched numbers and device-built users for the rest. It is replaced on every fetch.
     */
    private ArrayList<User> phoneContactUsers;
    private ISearchFriendsService searchFriendsService;
    private IUserManager userManager;
    private IProfileService profileService;
    /**
     * Becomes true only after an OK server response; while true, requestData skips both the
     * contacts query and the network. relaunchRequest(true) resets it.
     */
    private boolean usersDataLoadedFromWs = false;

    /**
     * Instances come from the dependency injector rather than a constructor.
     */
    public static PhoneContactFriendsLoggedFragment newInstance() {
        return DependencyInjectorHelper.inject(PhoneContactFriendsLoggedFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Bar holding cancel and send; onSelectionClick shows it while the selection is non-empty,
        // and cancel hides it.
        optionsLayout = this.searchView(R.id.fragment_phone_contact_friends_logged_options_sublayout, v, RelativeLayout.class);
        cancelButton = this.searchView(R.id.fragment_phone_contact_friends_logged_cancel_button, v, DGTextView.class);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleCancelButtonClick();
            }
        });

        sendButton = this.searchView(R.id.fragment_phone_contact_friends_logged_send_button, v, DGTextView.class);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSendButtonClick();
            }
        });

        // call this to reset the results
        onSearchRequested(getSearchBar().getText());

        return v;
    }

    /**
     * Returns null unless the parent is a PhoneContactFriendsFragment; onCreateView dereferences
     * the result, so this fragment must be hosted by one.
     */
    public PWSearchBar getSearchBar() {
        return this.getParentFragment() instanceof PhoneContactFriendsFragment ? ((PhoneContactFriendsFragment) this.getParentFragment()).getSearchBar() : null;
    }


    /**
     * Drops every selection and hides the bar without sending anything.
     */
    protected void handleCancelButtonClick() {
        getAdapter().clearSelection();
        optionsLayout.setVisibility(View.GONE);
    }

    /**
     * Does nothing when the selection is empty or no user is connected. Services are injected
     * lazily on first use and then reused.
     */
    protected void handleSendButtonClick() {
        // search in selection to filter the one you can send following request
        if (!getAdapter().getSelectedItems().isEmpty()) {
            if (this.userManager == null) {
                this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
            }

            if (this.userManager.getConnectedUser() != null) {
                if (this.profileService == null) {
                    this.profileService = DependencyInjectorHelper.inject(IProfileService.class);
                }

                List<Integer> userIds = new ArrayList<>();
                for (Parcelable item : getAdapter().getSelectedItems()) {
                    // Only these three friendship states are sent; other selected users are
                    // skipped. For example, three selected users where one has another state
                    // produce a request with two ids.
                    if (((User) item).getFriendshipState().intValue() == FriendshipState.FRIEND_ONLY
                            || ((User) item).getFriendshipState().intValue() == FriendshipState.NOT_FRIEND
                            || ((User) item).getFriendshipState().intValue() == FriendshipState.FRIEND_AND_FOLLOWER) {
                        userIds.add(((User) item).getId());
                    }
                }

                // When every selected user is filtered out, no request and no message follow.
                if (!userIds.isEmpty()) {
                    displayWarningMessage(R.string.sending, false);
                    UsersIdentifiableData usersIdentifiableData = new UsersIdentifiableData();
                    usersIdentifiableData.setToken(this.userManager.getConnectedUser().getToken());
                    usersIdentifiableData.setUserIds(userIds);
                    this.profileService.follows(usersIdentifiableData, new AbstractPWTaskResultListener<CommonResult>() {
                        @Override
                        public void onResult(TaskResponse<CommonResult> response) {
                            super.onResult(response);

                            if (response.getException() == null) {
                                if (response.getResult().getCode().intValue() == ResultCode.OK) {
                                    // On OK, contacts and server data are reloaded so the list
                                    // shows the new friendship states, then the success message is
                                    // shown.
                                    PhoneContactFriendsLoggedFragment.this.relaunchRequest(true);
                                    PhoneContactFriendsLoggedFragment.this.displaySuccessMessage(R.string.request_sent, true);
                                } else {
                                    PhoneContactFriendsLoggedFragment.this.displayErrorMessage(R.string.message_unknown_error,true);
                                }
                            } else {
                                PhoneContactFriendsLoggedFragment.this.displayErrorMessage(R.string.message_unknown_error,true);
                            }
                        }
                    });

                    userIds.clear();
                }
            }

        }
    }

    /**
     * The loading fragment is presented first; onDataLoaded or onExceptionOccurred dismisses it.
     * The full list is appended as a single page, whatever the page number.
     */
    @Override
    public void requestData(final PaginableListAdapter anAdapter, int page) {
        this.presentFragment(LoadingFragment.newInstance());

        if (!this.usersDataLoadedFromWs) {
            // Contacts are reread on every request until a server sync has succeeded.
            this.phoneContactUsers = getPhoneContactUsersFromAndroidContacts();
            if (!this.phoneContactUsers.isEmpty()) {
                if (this.userManager == null) {
                    this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
                }

                if (this.userManager.getConnectedUser() != null) {
                    if (this.searchFriendsService == null) {
                        this.searchFriendsService = DependencyInjectorHelper.inject(ISearchFriendsService.class);
                    }
                    PhonesCriteria phonesCriteria = new PhonesCriteria();
                    phonesCriteria.setToken(this.userManager.getConnectedUser().getToken());
                    // Contacts whose numbers failed to parse have no phone, so they add nothing to
                    // the criteria.
                    List<String> phoneNumbers = new ArrayList<>();
                    for (User user : this.phoneContactUsers) {
                        if (user.getPhone() != null) {
                            phoneNumbers.add(user.getPhone());
                        }
                    }
                    phonesCriteria.setPhones(phoneNumbers);
                    this.searchFriendsService.searchFriendsCellphone(phonesCriteria, new AbstractPWTaskResultListener<UsersResult>() {
                        @Override
                        public void onResult(TaskResponse<UsersResult> response) {
                            super.onResult(response);

                            if (response.getException() == null) {
                                if (response.getResult().getCode().intValue() == ResultCode.OK) {
                                    // A null or empty server list leaves the device contacts
                                    // unchanged.
                                    if (response.getResult().getUsers() != null && !response.getResult().getUsers().isEmpty()) {
                                        boolean fillWsUserData;
                                        ArrayList<User> filteredUsers = new ArrayList<User>();
                                        // For each contact, every server user with the same phone,
                                        // other than the connected user, is added in its place.
                                        // The contact itself is kept only when nothing matched.
                                        // Example: contacts A (+331) and B (+332), with server
                                        // user U (+331), give [U, B]. If the only match is the
                                        // connected user, the device contact stays.
                                        for (User androidUser : PhoneContactFriendsLoggedFragment.this.phoneContactUsers) {
                                            fillWsUserData = false;
                                            for (User wsUser : response.getResult().getUsers()) {
                                                if (!wsUser.getId().equals(PhoneContactFriendsLoggedFragment.this.userManager.getConnectedUser().getId())) {
                                                    if (wsUser.getPhone().equals(androidUser.getPhone())) {
                                                        filteredUsers.add(wsUser);
                                                        fillWsUserData = true;
                                                    }
                                                }
                                            }
                                            if (!fillWsUserData) {
                                                filteredUsers.add(androidUser);
                                            }
                                        }
                                        // Swaps the cache for the merged list so later filtering
                                        // and paging use the server data.
                                        PhoneContactFriendsLoggedFragment.this.phoneContactUsers = filteredUsers;
                                    }

                                    // The list is filled before the flag is set, and the flag is
                                    // set only on the OK path.
                                    PhoneContactFriendsLoggedFragment.this.loadUsersDataOnList(anAdapter);
                                    PhoneContactFriendsLoggedFragment.this.usersDataLoadedFromWs = true;
                                } else {
                                    // A non-OK code appends a null page without an exception and
                                    // leaves the flag false, so the next request reads contacts
                                    // and queries the server again.
                                    anAdapter.appendPage(null, null);
                                }
                            } else {
                                anAdapter.appendPage(null, response.getException());
                            }
                        }
                    });
                }
            } else {
                // With no contacts there is nothing to look up, so the empty list is appended
                // directly and the flag stays false.
                anAdapter.appendPage(this.phoneContactUsers, null);
            }
        } else {
            this.loadUsersDataOnList(anAdapter);
        }
    }

    /**
     * searchTerm is already lowercased. First name, last name and username are lowercased and
     * joined with no separator, so a term can span two fields. For example, first name "Ann" and
     * last name "Lee" give "annlee", which matches "nl". Users with none of these fields never
     * match while a term is set.
     */
    @SuppressLint("DefaultLocale")
    protected void loadUsersDataOnList(PaginableListAdapter anAdapter) {
        if (this.searchTerm != null && !this.phoneContactUsers.isEmpty()) {
            ArrayList<User> filteredUsers = new ArrayList<User>();
            StringBuilder searchTemp;
            for (User user : this.phoneContactUsers) {
                searchTemp = new StringBuilder();
                if (user.getFirstname() != null) {
                    searchTemp.append(user.getFirstname().toLowerCase());
                }
                if (user.getLastname() != null) {
                    searchTemp.append(user.getLastname().toLowerCase());
                }
                if (user.getUsername() != null) {
                    searchTemp.append(user.getUsername().toLowerCase());
                }
                if (searchTemp.length() > 0) {
                    if (searchTemp.toString().contains(this.searchTerm)) {
                        filteredUsers.add(user);
                    }
                }
            }
            anAdapter.appendPage(filteredUsers, null);
        } else {
            // With no search term, the whole cached list is shown.
            anAdapter.appendPage(this.phoneContactUsers, null);
        }
    }

    /**
     * Removes the loading fragment; the no-connection screen replaces the list only when the
     * adapter holds no items.
     */
    @Override
    public void onExceptionOccurred(AppendableListAdapter adapter, Exception e) {
        super.onExceptionOccurred(adapter, e);

        this.dismissFragment();

        if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
            this.presentFragment(NoConnectionFragment.newInstance(this));
        }
    }

    /**
     * The no-result screen is shown only when the adapter is empty and the last load brought zero
     * items.
     */
    @Override
    public void onDataLoaded(AppendableListAdapter adapter, int countData) {
        super.onDataLoaded(adapter, countData);

        this.dismissFragment();

        // initiate no results fragment
        if ((adapter.getItems() == null || adapter.getItems().isEmpty()) && countData == 0) {
            this.presentFragment(NoResultFragment.newInstance());
        }
    }

    /**
     * Each text change goes through the same path as an explicit search.
     */
    @Override
    public void onSearchFieldTextChanged(String text) {
        this.onSearchRequested(text);
    }

    /**
     * Terms shorter than two characters clear the filter: "a" shows everyone and "an" filters.
     * relaunchRequest(false) keeps the cache, so once synced a search causes no network call.
     */
    @SuppressLint("DefaultLocale")
    @Override
    public void onSearchRequested(String text) {
        if (text != null && text.length() >= 2) {
            this.searchTerm = text.toLowerCase();
        } else {
            this.searchTerm = null;
        }

        this.relaunchRequest(false);
    }

    /**
     * With syncFromWS true, the cache flag is reset and any pending contact search is cancelled
     * before reloading. Clearing the adapter and requesting the next page leads back to
     * requestData.
     */
    private void relaunchRequest(boolean syncFromWS) {
        if (syncFromWS) {
            this.usersDataLoadedFromWs = false;
            if (this.searchFriendsService != null) {
                this.searchFriendsService.cancel();
            }
        }

        this.getAdapter().clear();
        this.getAdapter().requestDataForNextPage();
    }

    /**
     * Multi-selection is on, but a cell click does not select; selection goes through
     * onSelectionClick, and a cell click opens the profile.
     */
    @Override
    protected void configureAdapter() {
        getAdapter().setSelectionEnabled(true);
        getAdapter().setMultiSelectionEnabled(true);
        getAdapter().setAllowDeselectionInSingleSelectionMode(true);
        getAdapter().setSelectOnCellClick(false);
    }

    @Override
    protected ICellDrawer createCellDrawer() {
        return new FriendCellDrawer(getActivity(), this);
    }

    /**
     * Reads every contact and keeps only those whose HAS_PHONE_NUMBER is above zero. Username is
     * the display name. A contact whose numbers all fail to parse is still added, with no phone.
     */
    private ArrayList<User> getPhoneContactUsersFromAndroidContacts() {
        ArrayList<User> users = new ArrayList<User>();

        ContentResolver cr = getActivity().getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (cur.getCount() > 0) {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            // The locale's country is the default region when parsing numbers that lack an
            // international prefix; for example, "06 12 34 56 78" with region FR becomes
            // "+33612345678" in E.164.
            Locale locale = getResources().getConfiguration().locale;
            while (cur.moveToNext()) {
                User user = new User();
                String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));

                if (Integer.parseInt(cur.getString(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                    user.setUsername(name);
                    Cursor pCur = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                            new String[]{id}, null);
                    while (pCur.moveToNext()) {
                        String phone = "";
                        try {
                            phone = phoneUtil.format(phoneUtil.parse(pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DATA1)), locale.getCountry()), PhoneNumberUtil.PhoneNumberFormat.E164);
                            user.setPhone(phone);
                            // When the display name is null or empty, the formatted phone is used
                            // as the username.
                            if (user.getUsername() == null || user.getUsername().isEmpty()) {
                                user.setUsername(phone);
                            }

                            // Stops at the first number that parses, so a contact gets at most one
                            // phone.
                            break;
                        } catch (NumberParseException e) {
                            /*nothing to do*/
                        }
                    }
                    // Each per-contact phone cursor is closed before moving to the next contact.
                    pCur.close();

                    users.add(user);
                }
            }
        }
        cur.close();
        return users;
    }

    /**
     * Users in the NOT_A_USER state have no profile, so clicking them does nothing.
     */
    @Override
    public void onCellClick(AppendableListAdapter adapter, int index) {
        super.onCellClick(adapter, index);

        User clickedUser = (User) this.getAdapter().getItem(index);

        if (clickedUser.getFriendshipState().intValue() != FriendshipState.NOT_A_USER) {
            this.getNavigationFragmentController().pushFragment(ProfileParallaxFragment.newInstance(clickedUser), new FragmentControllerOptions(true));
        }
    }

    /**
     * Non-users are invited by SMS and never enter the selection. For other users, selection is
     * toggled and the options bar is visible while at least one user is selected.
     */
    @Override
    public void onSelectionClick(User user) {
        if (user.getFriendshipState().intValue() == FriendshipState.NOT_A_USER) {
            this.sendSMS(user.getPhone());
        } else {
            this.getAdapter().toggleSelection(user);
            if (!this.getAdapter().getSelectedItems().isEmpty()) {
                this.optionsLayout.setVisibility(View.VISIBLE);
            } else {
                this.optionsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Opens an SMS composer addressed to the number with the invitation text prefilled. The
     * exit_on_sent extra is added on every API level except KitKat.
     */
    private void sendSMS(String phoneNumber) {
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + phoneNumber));
        sendIntent.putExtra("sms_body", getString(R.string.join_pictawine));
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.KITKAT) {
            sendIntent.putExtra("exit_on_sent", true);
        }
        startActivity(sendIntent);
    }

    @Override
    public String getTrackedViewName() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_phone_contact_friends_logged;
    }

    /**
     * Retry from the no-connection screen reloads without touching the cache flag, so it repeats
     * whichever path requestData last took.
     */
    @Override
    public void onReload() {
        this.getAdapter().clear();
        this.getAdapter().requestDataForNextPage();
    }

    /**
     * Cancels any pending contact search or follow request. Each service is non-null only if an
     * earlier request injected it.
     */
    @Override
    public void onStop() {
        if (this.searchFriendsService != null) {
            this.searchFriendsService.cancel();
        }
        if (this.profileService != null) {
            this.profileService.cancel();
        }
        super.onStop();
    }
}
