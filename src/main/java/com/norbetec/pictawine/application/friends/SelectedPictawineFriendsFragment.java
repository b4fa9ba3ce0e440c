/*
 * Shows a paginated, multi-selectable list of users from the friends search service, filtered by
 * the parent's search bar text, and sends a follow request for the selected users. requestData
 * fills one shared SearchFriendsCriteria for each page (token, offset, limit, no sort) and appends
 * the answer to the adapter. onDataLoaded and onExceptionOccurred then swap the loading overlay
 * for a no-result or no-connection fragment when the list is empty. A change of search text stores
 * the new term, cancels the running search, clears the adapter and requests again. Selecting cells
 * shows the options bar, whose send button posts follows and then reloads with fresh criteria.
 */
package com.norbetec.pictawine.application.friends;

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
import com.norbetec.pictawine.domains.classes.data.UsersIdentifiableData;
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

public class SelectedPictawineFriendsFragment extends
		AbstractMessageBoxPaginableListFragment implements
		PWSearchBarListener, IFriendCellListener, INoConnectionFragmentListener {

	/**
	 * Key under which the criteria are saved in onSaveInstanceState and read back in
	 * onReceiveBundle, so the search term and paging fields survive recreation.
	 */
	private static final String SEARCH_FRIENDS_SELECTED_PICTAUSERS_CRITERIA_BUNDLE_KEY = "SEARCH_FRIENDS_SELECTED_PICTAUSERS_CRITERIA";

	/**
	 * Services and the user manager stay null until first needed; every use site injects them
	 * lazily, and onStop cancels only the ones already created.
	 */
	private ISearchFriendsService searchFriendsService;
	private IProfileService profileService;
	private IUserManager userManager;

	/**
	 * One mutable criteria object reused for every page: requestData creates it if null and
	 * overwrites token, offset, limit and sort on each call, while the search term is changed only
	 * by relaunchRequest or by replacing the whole object after a send.
	 */
	private SearchFriendsCriteria searchFriendsCriteria;

	/**
	 * Bar holding the cancel and send buttons; it is visible only while at least one item is
	 * selected, and is hidden on cancel or after a successful send.
	 */
	private RelativeLayout optionsLayout;
	private DGTextView cancelButton;
	private DGTextView sendButton;

	public static SelectedPictawineFriendsFragment newInstance() {
		return DependencyInjectorHelper
				.inject(SelectedPictawineFriendsFragment.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		optionsLayout = searchView(
				R.id.fragment_selected_pictawine_friends_options_sublayout, v,
				RelativeLayout.class);
		cancelButton = searchView(
				R.id.fragment_selected_pictawine_friends_cancel_button, v,
				DGTextView.class);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleCancelButtonClick();
			}
		});
		sendButton = searchView(
				R.id.fragment_selected_pictawine_friends_send_button, v,
				DGTextView.class);
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleSendButtonClick();
			}
		});
		// Runs the search for the text already in the parent's search bar; if that text equals the
		// criteria's current term (for example criteria restored from the bundle),
		// onSearchRequested relaunches nothing.
		onSearchRequested(getSearchBar().getText());
		return v;
	}

	/**
	 * Returns the search bar of a FriendsFragment parent, or null under any other parent.
	 */
	public PWSearchBar getSearchBar() {
		return (getParentFragment() instanceof FriendsFragment) ? ((FriendsFragment) getParentFragment())
				.getSearchBar() : null;
	}

	/****************************************************************
	 * BUTTON CLICK.
	 ****************************************************************/

	protected void handleCancelButtonClick() {
		// Cancel only drops the selection and hides the bar; no request is made.
		getAdapter().clearSelection();
		optionsLayout.setVisibility(View.GONE);
	}

	protected void handleSendButtonClick() {
		// Nothing is sent unless something is selected and a user is connected.
		if (!getAdapter().getSelectedItems().isEmpty()) {
			if (userManager == null) {
				userManager = DependencyInjectorHelper
						.inject(IUserManager.class);
			}
			if (userManager.getConnectedUser() != null) {
				if (profileService == null) {
					profileService = DependencyInjectorHelper
							.inject(IProfileService.class);
				}
				// Collects ids only for users in state FRIEND_ONLY, NOT_FRIEND or
				// FRIEND_AND_FOLLOWER; with three selected users where one has another state, two
				// ids are sent, and if none qualify no request or message follows.
				List<Integer> userIds = new ArrayList<Integer>();
				for (Parcelable parcelable : getAdapter().getSelectedItems()) {
					if (((User) parcelable).getFriendshipState() == FriendshipState.FRIEND_ONLY
							|| ((User) parcelable).getFriendshipState() == FriendshipState.NOT_FRIEND || ((User) parcelable).getFriendshipState() == FriendshipState.FRIEND_AND_FOLLOWER) {
						userIds.add(((User) parcelable).getId());
					}
				}
				if (!userIds.isEmpty()) {
					// The sending notice is shown before the call; the listener later replaces it
					// with a success or error message.
					displayWarningMessage(R.string.sending, false);
					UsersIdentifiableData usersIdentifiableData = new UsersIdentifiableData();
					usersIdentifiableData.setToken(userManager
							.getConnectedUser().getToken());
					usersIdentifiableData.setUserIds(userIds);
					profileService
							.follows(
									usersIdentifiableData,
									new AbstractPWTaskResultListener<CommonResult>() {
										@Override
										public void onResult(
												TaskResponse<CommonResult> response) {
											super.onResult(response);
											if (response.getException() == null) {
												if (response.getResult()
														.getCode() == ResultCode.OK) {
													// On success the bar is hidden, the search bar
													// emptied and the criteria replaced by a new object,
													// so the reload runs with no search term and starts
													// from an empty adapter.
													optionsLayout
															.setVisibility(View.GONE);
													getSearchBar().setText("");
													searchFriendsCriteria = new SearchFriendsCriteria();
													onReload();
													displaySuccessMessage(
															R.string.request_sent,
															true);
												} else {
													// A non-OK code and a thrown exception give the same
													// error message, and the selection and bar are left
													// as they were, so the user can press send again.
													displayErrorMessage(
															R.string.message_unknown_error,
															true);
												}
											} else {
												displayErrorMessage(
														R.string.message_unknown_error,
														true);
											}
										}
									});
					userIds.clear();
				}
			}
		}
	}

	/****************************************************************
	 * ABSTRACT PAGINABLE LIST FRAGMENT.
	 ****************************************************************/

	@Override
	public void requestData(final PaginableListAdapter anAdapter,
			final int page) {
		if (userManager == null) {
			userManager = DependencyInjectorHelper.inject(IUserManager.class);
		}
		if (userManager.getConnectedUser() != null) {
			if (searchFriendsService == null) {
				searchFriendsService = DependencyInjectorHelper
						.inject(ISearchFriendsService.class);
			}
			// The loading overlay is presented only for the first page; later pages append without
			// it.
			if (page == 1) {
				presentFragment(LoadingFragment.newInstance());
			}
			if (searchFriendsCriteria == null) {
				searchFriendsCriteria = new SearchFriendsCriteria();
			}
			searchFriendsCriteria.setToken(userManager.getConnectedUser()
					.getToken());
			// Offset and limit for the requested page come from the base class helpers, derived
			// from the adapter and page number.
			searchFriendsCriteria.setOffset(getOffset(anAdapter, page));
			searchFriendsCriteria.setLimit(getLimit(anAdapter, page));
			searchFriendsCriteria.setSort(SortFriends.NO_SORT);
			searchFriendsService.searchFriendsPictawine(
					searchFriendsCriteria,
					new AbstractPWTaskResultListener<UsersResult>() {
						@Override
						public void onResult(
								TaskResponse<UsersResult> response) {
							super.onResult(response);
							if (response.getException() == null) {
								if (response.getResult().getCode() == ResultCode.OK) {
									// An OK answer appends its users; a non-OK code appends a null
									// page without an exception, and only a thrown exception is
									// handed to the adapter.
									anAdapter.appendPage(response.getResult()
											.getUsers(), null);
								} else {
									anAdapter.appendPage(null, null);
								}
							} else {
								anAdapter.appendPage(null, response
										.getException());
							}
						}
					});
		}
	}

	@Override
	public void onExceptionOccurred(final AppendableListAdapter adapter,
			Exception e) {
		super.onExceptionOccurred(adapter, e);
		// The loading overlay is dismissed first; the no-connection screen appears only when the
		// list is empty, so a failure on a later page keeps the items already shown. Passing this
		// lets that screen call back onReload.
		dismissFragment();
		if (adapter.getItems() == null || adapter.getItems().isEmpty()) {
			presentFragment(NoConnectionFragment.newInstance(this));
		}
	}

	@Override
	public void onDataLoaded(AppendableListAdapter adapter, int countData) {
		super.onDataLoaded(adapter, countData);
		dismissFragment();
		// The no-result screen is shown only when the adapter holds nothing and this load returned
		// zero items.
		if ((adapter.getItems() == null || adapter.getItems().isEmpty())
				&& countData == 0) {
			presentFragment(NoResultFragment.newInstance());
		}
	}

	/****************************************************************
	 * PW SEARCH BAR LISTENER.
	 ****************************************************************/

	@Override
	public void onSearchFieldTextChanged(String text) {
		onSearchRequested(text);
	}

	@Override
	public void onSearchRequested(String text) {
		// Non-empty text relaunches only when it differs from the current term; null or empty text
		// relaunches only when a term is set, which clears it. Typing "wine" twice gives one
		// request; then "" gives one more; then "" again gives none.
		if (text != null && !text.isEmpty()) {
			if (!text.equals(searchFriendsCriteria.getSearch())) {
				relaunchRequest(text);
			}
		} else if (searchFriendsCriteria.getSearch() != null
				&& !searchFriendsCriteria.getSearch().isEmpty()) {
			relaunchRequest(text);
		}
	}

	/**
	 * Stores the term, cancels any search still running, then clears the adapter and asks for the
	 * next page, which is then the first one of the new result set.
	 */
	private void relaunchRequest(String text) {
		searchFriendsCriteria.setSearch(text);
		if (searchFriendsService != null) {
			searchFriendsService.cancel();
		}
		getAdapter().clear();
		getAdapter().requestDataForNextPage();
	}

	/****************************************************************
	 * LIST ADAPTER AND FRIEND CELL LISTENER.
	 ****************************************************************/

	@Override
	protected void configureAdapter() {
		// Multi-selection is on but a cell click does not select: selection comes only through
		// onSelectionClick from the cell drawer, while a cell click opens the profile.
		getAdapter().setSelectionEnabled(true);
		getAdapter().setMultiSelectionEnabled(true);
		getAdapter().setAllowDeselectionInSingleSelectionMode(true);
		getAdapter().setSelectOnCellClick(false);
	}

	@Override
	protected ICellDrawer createCellDrawer() {
		// The drawer gets this fragment as its IFriendCellListener, which is how its selection
		// control reaches onSelectionClick.
		return new FriendCellDrawer(getActivity(), this);
	}

	@Override
	public void onCellClick(AppendableListAdapter adapter, int index) {
		super.onCellClick(adapter, index);
		// The clicked item is cast to User and its profile is pushed onto the navigation stack.
		User clickedUser = (User) getAdapter().getItem(index);
		getNavigationFragmentController().pushFragment(
				ProfileParallaxFragment.newInstance(clickedUser),
				new FragmentControllerOptions(true));
	}

	@Override
	public void onSelectionClick(User user) {
		getAdapter().toggleSelection(user);
		// Bar visibility follows the selection after the toggle: shown for one or more items,
		// hidden at zero.
		if (!getAdapter().getSelectedItems().isEmpty()) {
			optionsLayout.setVisibility(View.VISIBLE);
		} else {
			optionsLayout.setVisibility(View.GONE);
		}
	}

	/****************************************************************
	 * FRAGMENT.
	 ****************************************************************/

	@Override
	public String getTrackedViewName() {
		return null;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_selected_pictawine_friends;
	}

	@Override
	public void onReload() {
		// Reloads with the existing criteria, so the current search term is kept; this is also the
		// retry path from the no-connection screen.
		getAdapter().clear();
		getAdapter().requestDataForNextPage();
	}

	/****************************************************************
	 * BUNDLE CONTROL.
	 ****************************************************************/

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The saved criteria carry the search term together with the last token, offset, limit and
		// sort.
		outState.putParcelable(
				SEARCH_FRIENDS_SELECTED_PICTAUSERS_CRITERIA_BUNDLE_KEY,
				searchFriendsCriteria);
	}

	@Override
	protected void onReceiveBundle(Bundle bundle) {
		super.onReceiveBundle(bundle);
		// The value is null when the bundle lacks the key; requestData then creates fresh
		// criteria.
		searchFriendsCriteria = (SearchFriendsCriteria) bundle
				.getParcelable(SEARCH_FRIENDS_SELECTED_PICTAUSERS_CRITERIA_BUNDLE_KEY);
	}

	/****************************************************************
	 * USUAL METHODS.
	 ****************************************************************/

	@Override
	public void onStop() {
		// Cancels any pending search or follow request before stopping; services never injected
		// are skipped.
		if (searchFriendsService != null) {
			searchFriendsService.cancel();
		}
		if (profileService != null) {
			profileService.cancel();
		}
		super.onStop();
	}
}
