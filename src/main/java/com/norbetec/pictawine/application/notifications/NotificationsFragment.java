/*
 * Shows a paged list of the connected user's notifications, either every type or only friend
 * requests, as chosen by pageCalled through newInstance and kept across state saves through the
 * bundle. requestData builds a criteria from the user token and the adapter's offset and limit,
 * calls the notification service, and feeds the result back to the adapter with appendPage.
 * Loading, empty and no-connection placeholder fragments are presented and dismissed around those
 * calls. Tapping a row opens a profile or a post, while the row buttons send a follow decision
 * through the profile service and reload the list on success. Services are injected on first use
 * and cancelled in onStop.
 */
package com.norbetec.pictawine.application.notifications;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.list.classes.adapters.AppendableListAdapter;
import com.zaltarix.libraries.ui.list.classes.adapters.PaginableListAdapter;
import com.zaltarix.libraries.ui.list.interfaces.adapters.ICellDrawer;
import com.zaltarix.libraries.ui.navigation.classes.NavigationFragmentController;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.messagebox.AbstractMessageBoxPaginableListFragment;
import com.norbetec.pictawine.application.posts.PostDetailFragment;
import com.norbetec.pictawine.application.presentationfragments.INoConnectionFragmentListener;
import com.norbetec.pictawine.application.presentationfragments.LoadingFragment;
import com.norbetec.pictawine.application.presentationfragments.NoConnectionFragment;
import com.norbetec.pictawine.application.presentationfragments.NoResultFragment;
import com.norbetec.pictawine.application.profile.ProfileParallaxFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.domains.classes.criterias.NotificationsCriteria;
import com.norbetec.pictawine.domains.classes.data.UserIdentifiableFollowDecisionData;
import com.norbetec.pictawine.domains.classes.notifications.Notification;
import com.norbetec.pictawine.domains.classes.notifications.NotificationType;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.classes.results.NotificationsResult;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.interfaces.notifications.INotificationService;
import com.norbetec.pictawine.domains.interfaces.profiles.IProfileService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

public class NotificationsFragment extends AbstractMessageBoxPaginableListFragment implements INoConnectionFragmentListener, INotificationCellListener {

	/**
	 * Values accepted by newInstance for pageCalled; any other page makes newInstance return null.
	 */
	public static String     NOTIFICATIONS_PAGE_CALLED_BUNDLE_KEY = "NOTIFICATIONS_PAGE_CALLED";
	public static int        ALL_NOTIFICATIONS_PAGE               = 1;
	public static int        FRIEND_REQUESTS_PAGE                 = 2;

	private int              pageCalled;

	private INotificationService notificationService;
	private IUserManager userManager;
	private IProfileService profileService;
	
	public static NotificationsFragment newInstance(int aPageCalled) {
		NotificationsFragment notificationsFragment = null;

		// Any other page is logged and yields null, so callers must check the result before using
		// it.
		if (aPageCalled == ALL_NOTIFICATIONS_PAGE || aPageCalled == FRIEND_REQUESTS_PAGE) {
			notificationsFragment = DependencyInjectorHelper.inject(NotificationsFragment.class);
			notificationsFragment.setPageCalled(aPageCalled);
		} else {
			LogManager.e("Unknown notifications page to load '" + aPageCalled + "', abort.");
		}

		return (notificationsFragment);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The navigation bar is refreshed once the view exists, so its title, which
		// getNavigationBarItem picks from pageCalled, matches this page.
		View v = super.onCreateView(inflater, container, savedInstanceState);
		((NavigationFragmentController) getNavigationFragmentController()).refreshNavigationBar();
		return (v);
	}

	public int getPageCalled() {
		return (this.pageCalled);
	}

	public void setPageCalled(int aPageCalled) {
		this.pageCalled = aPageCalled;
	}

	@Override
	protected ICellDrawer createCellDrawer() {
		return (new NotificationCellDrawer(getActivity(), this));
	}
	
	@Override
	public void requestData(final PaginableListAdapter anAdapter, int aPage) {
		if (userManager == null) {
			userManager = DependencyInjectorHelper.inject(IUserManager.class);
		}
		// With no connected user nothing is requested and appendPage is never called, so no
		// loading placeholder appears either.
		if (userManager.getConnectedUser() != null) {
			if (notificationService == null) {
				notificationService = DependencyInjectorHelper.inject(INotificationService.class);
			}

			// Only the first page covers the screen with a loading placeholder, and later pages
			// load under the rows already shown. dismissFragment in onDataLoaded and
			// onExceptionOccurred removes it.
			if (aPage == 1) {
				presentFragment(LoadingFragment.newInstance());
			}

			NotificationsCriteria notificationsCriteria = new NotificationsCriteria();
			notificationsCriteria.setToken(userManager.getConnectedUser().getToken());
			notificationsCriteria.setOffset(getOffset(anAdapter, aPage));
			notificationsCriteria.setLimit(getLimit(anAdapter, aPage));
			// 0: every notification type
			if (pageCalled == FRIEND_REQUESTS_PAGE) {
				notificationsCriteria.setType(NotificationType.FRIEND_REQUEST);
			} else {
				notificationsCriteria.setType(0);
			}

			notificationService.notifications(notificationsCriteria, new AbstractPWTaskResultListener<NotificationsResult>() {
				@Override
				public void onResult(TaskResponse<NotificationsResult> aTaskResponse) {
					super.onResult(aTaskResponse);
					if (aTaskResponse.getException() == null) {
						// A non-OK code appends a null page with no exception, unlike a transport
						// failure, which hands its exception to the adapter.
						if (aTaskResponse.getResult().getCode() == ResultCode.OK) {
							anAdapter.appendPage(aTaskResponse.getResult().getNotifications(), null);
						} else {
							anAdapter.appendPage(null, null);
						}
					} else {
						anAdapter.appendPage(null, aTaskResponse.getException());
					}
				}
			});
		}
	}

	@Override
	public void onExceptionOccurred(AppendableListAdapter anAdapter, Exception anException) {
		super.onExceptionOccurred(anAdapter, anException);

		// An error on a later page keeps the rows already loaded. The no-connection screen only
		// replaces an empty list and gets this fragment as its listener.
		dismissFragment();
		if (anAdapter.getItems() == null || anAdapter.getItems().isEmpty()) {
			presentFragment(NoConnectionFragment.newInstance(this));
		}
	}

	@Override
	public void onDataLoaded(AppendableListAdapter anAdapter, int aNumberDataAppended) {
		super.onDataLoaded(anAdapter, aNumberDataAppended);

		dismissFragment();
		// The no-result screen needs both an empty item list and zero rows appended by this page.
		if ((anAdapter.getItems() == null || anAdapter.getItems().isEmpty()) && aNumberDataAppended == 0) {
			presentFragment(NoResultFragment.newInstance());
		}
	}

	@Override
	public void onCellClick(AppendableListAdapter anAdapter, final int aPosition) {
		super.onCellClick(anAdapter, aPosition);

		Notification selectedNotification = ((Notification) getAdapter().getItem(aPosition));
		// Types not listed in the switch, and notifications lacking the user or post their type
		// needs, make the tap do nothing.
		if(selectedNotification !=null) {
			// User-related types open the profile, post-related types open the post
			switch (selectedNotification.getType()) {
			case NotificationType.NEW_FRIEND :
            case NotificationType.FRIEND_REQUEST :
            case NotificationType.FRIEND_REQUEST_CONFIRMED :
                if (selectedNotification.getUser() != null) {
                    getNavigationFragmentController().pushFragment(ProfileParallaxFragment.newInstance(selectedNotification.getUser()), new FragmentControllerOptions(true));
                }
                break;
			case NotificationType.FRIEND_LIKES_POST :
			case NotificationType.TAGGED_IN_POST :
            case NotificationType.FRIEND_COMMENTS_POST :
                if (selectedNotification.getPost() != null) {
                    getNavigationFragmentController().pushFragment(PostDetailFragment.newInstance(selectedNotification.getPost().getId()), new FragmentControllerOptions(true));
                }
				break;
			}
		}
	}
	
	@Override
	public void onConfirmButtonClick(Notification notification) {
		// Both buttons act only on friend requests: confirm sends decision true and later sends
		// false.
		if (notification != null && notification.getType() == NotificationType.FRIEND_REQUEST) {
			handleFollowDecisionWS(notification, true);
		}
	}

	@Override
	public void onLaterButtonClick(Notification notification) {
		if (notification != null && notification.getType() == NotificationType.FRIEND_REQUEST) {
			handleFollowDecisionWS(notification, false);
		}
	}
	
	/**
	 * Requires notification.getUser() to be non-null. The cell drawer wires the buttons only when
	 * the user is present, so calls coming from a row meet this.
	 */
	private void handleFollowDecisionWS(Notification notification, boolean decision) {
		if (userManager == null) {
			userManager = DependencyInjectorHelper.inject(IUserManager.class);
		}
		if (userManager.getConnectedUser() != null) {
			if (profileService == null) {
				profileService = DependencyInjectorHelper.inject(IProfileService.class);
			}
			
			UserIdentifiableFollowDecisionData userIdentifiableFollowDecisionData = new UserIdentifiableFollowDecisionData();
			userIdentifiableFollowDecisionData.setToken(userManager.getConnectedUser().getToken());
			userIdentifiableFollowDecisionData.setUserId(notification.getUser().getId());
			userIdentifiableFollowDecisionData.setDecision(decision);
			
			profileService.followDecision(userIdentifiableFollowDecisionData, new AbstractPWTaskResultListener<CommonResult>() {
				@Override
				public void onResult(TaskResponse<CommonResult> aTaskResponse) {
					super.onResult(aTaskResponse);

					if (aTaskResponse.getException() == null) {
						if (aTaskResponse.getResult().getCode() == ResultCode.OK) {
							// On success the whole list is cleared and fetched again, so it shows
							// the server's state after the decision. Any failure only shows a
							// network error message.
							onReload();
						} else {
							displayErrorMessage(R.string.message_network_error, true);
						}
					} else {
						displayErrorMessage(R.string.message_network_error, true);
					}

				}
			});
		}
	}

	@Override
	protected void configureAdapter() {
		// Selection is single and cannot be cleared, and tapping a row does not select it.
		getAdapter().setSelectionEnabled(true);
		getAdapter().setMultiSelectionEnabled(false);
		getAdapter().setAllowDeselectionInSingleSelectionMode(false);
		getAdapter().setSelectOnCellClick(false);
	}

	@Override
	public NavigationBarItem getNavigationBarItem(Context aContext) {
		NavigationBarItem navigationBarItem = new NavigationBarItem();
		if (pageCalled == FRIEND_REQUESTS_PAGE) {
			navigationBarItem.setTitle(R.string.title_friends_request);
		} else {
			navigationBarItem.setTitle(R.string.notifications);
		}
		return (navigationBarItem);
	}

	@Override
    public String getTrackedViewName() {
        return null;
    }

	@Override
	protected int getLayoutRes() {
		return (R.layout.fragment_notifications);
	}

	@Override
	public void onReload() {
		// Clearing drops the old rows before a fresh request through the adapter, and this same
		// path reloads the list after a follow decision.
		getAdapter().clear();
		getAdapter().requestDataForNextPage();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// pageCalled is written here and read back in onReceiveBundle, so a recreated fragment
		// requests the same kind of notifications. A bundle missing the key yields 0, which falls
		// into the all-notifications branches.
		outState.putInt(NOTIFICATIONS_PAGE_CALLED_BUNDLE_KEY, pageCalled);
	}

	@Override
	protected void onReceiveBundle(Bundle bundle) {
		super.onReceiveBundle(bundle);

		pageCalled = bundle.getInt(NOTIFICATIONS_PAGE_CALLED_BUNDLE_KEY);
	}

    @Override
    public void onStop() {
        // Only services that were already injected are asked to cancel, since the null checks skip
        // any service never used on this screen.
        if (notificationService != null) {
            notificationService.cancel();
        }
        if (profileService != null) {
            profileService.cancel();
        }
        super.onStop();
    }
}
