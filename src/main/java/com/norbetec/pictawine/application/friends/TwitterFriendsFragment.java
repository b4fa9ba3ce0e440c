/*
 * Swaps between a not-logged and a logged child fragment according to the shared Twitter session
 * state, and links a newly opened session to the connected user's profile. onCreateView reuses
 * whichever child is already presented and then presents the logged one if the session is OPEN, or
 * else the not-logged one, which also clears the session's tokens. The not-logged child calls
 * openTwitterSession; on success updateDbProfile sends the Twitter id, token and secret to the
 * profile service, and an OK answer presents the logged child. Search text is passed to the logged
 * child only while it is presented.
 */
package com.norbetec.pictawine.application.friends;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.social.interfaces.sessions.DGSessionState;
import com.zaltarix.libraries.social.interfaces.sessions.ISession;
import com.zaltarix.libraries.social.twitter.classes.sessions.usercontexts.TWUserContextSession;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.messagebox.AbstractMessageBoxFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.application.widgets.PWSearchBar;
import com.norbetec.pictawine.application.widgets.PWSearchBarListener;
import com.norbetec.pictawine.domains.classes.data.UserData;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.results.UserResult;
import com.norbetec.pictawine.domains.interfaces.profiles.IProfileService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;
import com.norbetec.pictawine.domains.interfaces.users.IUserService;

public class TwitterFriendsFragment extends AbstractMessageBoxFragment
		implements PWSearchBarListener, ITwitterFriendsFragmentListener {

	private IUserService userService;
	private IProfileService profileService;
	private IUserManager userManager;

	/**
	 * Shared session singleton fetched in onCreateView; its state picks which child is presented.
	 */
	private TWUserContextSession twSession;

	/**
	 * Children are kept in fields so presenting one again reuses the same instance; only a newly
	 * created not-logged child gets this fragment as its listener.
	 */
	private TwitterFriendsNotLoggedFragment notLoggedFragment;
	private TwitterFriendsLoggedFragment loggedFragment;

	public static TwitterFriendsFragment newInstance() {
		return DependencyInjectorHelper
				.inject(TwitterFriendsFragment.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		twSession = TWUserContextSession.getSharedInstance();
		// After recreation a child is already presented; keeping it avoids building a second
		// instance.
		if (getPresentedFragment() instanceof TwitterFriendsNotLoggedFragment) {
			notLoggedFragment = (TwitterFriendsNotLoggedFragment) getPresentedFragment();
		} else if (getPresentedFragment() instanceof TwitterFriendsLoggedFragment) {
			loggedFragment = (TwitterFriendsLoggedFragment) getPresentedFragment();
		}
		if (twSession.getState() == DGSessionState.OPEN) {
			presentLoggedFragment();
		} else {
			presentNotLoggedFragment();
		}
		return v;
	}

	/****************************************************************
	 * FRAGMENTS' SWAPPING.
	 ****************************************************************/

	protected void presentNotLoggedFragment() {
		// Any session that is not OPEN is closed and its token data dropped before the login
		// screen shows.
		twSession.closeAndClearTokenInformation();
		if (notLoggedFragment == null) {
			notLoggedFragment = TwitterFriendsNotLoggedFragment.newInstance();
			notLoggedFragment.setListener(this);
		}
		presentFragment(notLoggedFragment);
	}

	protected void presentLoggedFragment() {
		if (loggedFragment == null) {
			loggedFragment = TwitterFriendsLoggedFragment.newInstance();
		}
		presentFragment(loggedFragment);
	}

	/****************************************************************
	 * ITWITTERFRIENDSFRAGMENT LISTENER.
	 ****************************************************************/

	@Override
	public void openTwitterSession() {
		// On failure an error is shown and the tokens are cleared, leaving the not-logged child in
		// place.
		twSession.openSession(new ITaskResultListener<ISession>() {
			@Override
			public void onResult(TaskResponse<ISession> response) {
				if (response.getException() == null) {
					updateDbProfile();
				} else {
					displayErrorMessage(
							R.string.loading_network_error, true);
					twSession.closeAndClearTokenInformation();
				}
			}
		}, getFragmentManager());
	}

	private void updateDbProfile() {
		if (userManager == null) {
			userManager = DependencyInjectorHelper
					.inject(IUserManager.class);
		}
		if (userManager.getConnectedUser() != null) {
			if (profileService == null) {
				profileService = DependencyInjectorHelper
						.inject(IProfileService.class);
			}
			UserData userData = new UserData();
			userData.setToken(userManager.getConnectedUser()
					.getToken());
			// The user id, token and secret of the session's access token go to the profile along
			// with the app token of the connected user.
			userData.setTwitterId(twSession.getAccessToken().getUserId());
			userData.setTwitterToken(twSession.getAccessToken().getToken());
			userData.setTwitterSecret(twSession.getAccessToken()
					.getTokenSecret());
			profileService
					.editProfile(
							userData,
							new AbstractPWTaskResultListener<UserResult>() {
								@Override
								public void onResult(
										TaskResponse<UserResult> response) {
									super.onResult(response);
									// OK presents the logged child; a non-OK code shows a retry
									// message; an exception response takes no branch here.
									if (response.getException() == null) {
										if (response.getResult().getCode() == ResultCode.OK) {
											presentLoggedFragment();
										} else {
											displayErrorMessage(
													R.string.network_error_try_again,
													true);
										}
									}
								}
							});
		}
	}

	/****************************************************************
	 * PW SEARCH BAR LISTENER.
	 ****************************************************************/

	public PWSearchBar getSearchBar() {
		// Returns the search bar of a FriendsFragment parent, or null under any other parent.
		return (getParentFragment() instanceof FriendsFragment) ? ((FriendsFragment) getParentFragment())
				.getSearchBar() : null;
	}

	@Override
	public void onSearchFieldTextChanged(String text) {
		onSearchRequested(text);
	}

	@Override
	public void onSearchRequested(String text) {
		// Search text is forwarded only while the logged child is presented; otherwise it is
		// ignored.
		if (getPresentedFragment() instanceof TwitterFriendsLoggedFragment) {
			loggedFragment.onSearchRequested(text);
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
		return R.layout.fragment_friends_swapper;
	}

	@Override
	public void onStop() {
		// Cancels any pending profile or user request before stopping; services never injected are
		// skipped.
		if (profileService != null) {
			profileService.cancel();
		}
		if (userService != null) {
			userService.cancel();
		}
		super.onStop();
	}
}
