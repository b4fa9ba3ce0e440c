/*
 * A tab container for finding friends, with a shared search bar and a friend-request badge in the
 * navigation bar. It has four tabs, in order: Pictawine, Facebook, Twitter and phone contacts. On
 * a tab change the search bar is cleared and, if the new tab implements PWSearchBarListener,
 * routed to it. The hint also changes by tab. When a user is connected, onCreateView requests the
 * friend-request count. Its callback writes the count into the badge created in
 * getNavigationBarItem. Tapping the badge view opens the friend requests page, and onStop cancels
 * any pending count request.
 */
package com.norbetec.pictawine.application.friends;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.navigation.classes.NavigationFragmentController;
import com.zaltarix.libraries.ui.navigation.classes.tabbar.TabBarFragmentController;
import com.zaltarix.libraries.ui.navigation.classes.tabbar.TabItem;
import com.zaltarix.libraries.ui.navigation.interfaces.tabbar.ITabBarFragmentControllerListener;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.notifications.NotificationsFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.application.widgets.PWSearchBar;
import com.norbetec.pictawine.application.widgets.PWSearchBarListener;
import com.norbetec.pictawine.domains.classes.criterias.NotificationTypeCriteria;
import com.norbetec.pictawine.domains.classes.notifications.NotificationType;
import com.norbetec.pictawine.domains.classes.results.CountResult;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.interfaces.notifications.INotificationService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

public class FriendsFragment extends TabBarFragmentController implements ITabBarFragmentControllerListener {
    private PWSearchBar searchBar;
    private INotificationService notificationService;
    private IUserManager userManager;
    private TextView notificationView;

    public static FriendsFragment newInstance() {
        // Tabs are indexed in the order they are added. Index 0 is the Pictawine tab, which
        // onAfterTabClicked uses to pick its hint.
        FriendsFragment fragment = DependencyInjectorHelper.inject(FriendsFragment.class);
        TabItem tabItem = new TabItem(SelectedPictawineFriendsFragment.newInstance());
        tabItem.setBackgroundRes(R.color.white);
        tabItem.setDrawableRes(R.drawable.btn_star_off);
        tabItem.setSelectedDrawableRes(R.drawable.btn_star_on);
        fragment.addTab(tabItem);
        tabItem = new TabItem(FacebookFriendsFragment.newInstance());
        tabItem.setBackgroundRes(R.color.white);
        tabItem.setDrawableRes(R.drawable.btn_facebook_off);
        tabItem.setSelectedDrawableRes(R.drawable.btn_facebook_on);
        fragment.addTab(tabItem);
        tabItem = new TabItem(TwitterFriendsFragment.newInstance());
        tabItem.setBackgroundRes(R.color.white);
        tabItem.setDrawableRes(R.drawable.btn_twitter_off);
        tabItem.setSelectedDrawableRes(R.drawable.btn_twitter_on);
        fragment.addTab(tabItem);
        tabItem = new TabItem(PhoneContactFriendsFragment.newInstance());
        tabItem.setBackgroundRes(R.color.white);
        tabItem.setDrawableRes(R.drawable.btn_phone_contact_off);
        tabItem.setSelectedDrawableRes(R.drawable.btn_phone_contact_on);
        fragment.addTab(tabItem);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Child tabs reach this bar through getSearchBar, so it is null for them until this view
        // has been created.
        this.searchBar = searchView(R.id.fragment_friends_search, v, PWSearchBar.class);
        this.setListener(this);
        ((NavigationFragmentController) this.getNavigationFragmentController()).refreshNavigationBar();
        // The count callback writes to notificationView, which is only assigned in
        // getNavigationBarItem. So the navigation bar item has to exist before a result comes
        // back.
        this.launchNotificationRequest();
        return v;
    }

    private void launchNotificationRequest() {
        if (userManager == null) {
            userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        // With no connected user no request is made, and the badge keeps its layout state.
        if (userManager.getConnectedUser() != null) {
            if (notificationService == null) {
                notificationService = DependencyInjectorHelper.inject(INotificationService.class);
            }
            NotificationTypeCriteria criteria = new NotificationTypeCriteria();
            criteria.setToken(this.userManager.getConnectedUser().getToken());
            criteria.setType(NotificationType.FRIEND_REQUEST);
            notificationService.notificationsCount(criteria, new AbstractPWTaskResultListener<CountResult>() {
                @Override
                public void onResult(TaskResponse<CountResult> response) {
                    super.onResult(response);
                    if (response.getException() == null) {
                        if (response.getResult().getCode() == ResultCode.OK) {
                            // The badge is only updated for a positive count. For example, 3 sets
                            // the text "3" and shows the badge. A zero, a failed request or a
                            // non-OK code leaves it as it was and never hides it.
                            if (response.getResult().getResult() > 0) {
                                notificationView.setText(response.getResult().getResult().toString());
                                notificationView.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }
            });
        }
    }

    public PWSearchBar getSearchBar() {
        return this.searchBar;
    }

    @Override
    public boolean onBeforeTabClicked(int oldIndex, int newIndex, TabItem tabItem) {
        // Only a real tab change clears the search text, so tapping the current tab keeps what was
        // typed.
        if (oldIndex != newIndex) {
            this.searchBar.setText("");
        }
        return false;
    }

    @Override
    public void onAfterTabClicked(int oldIndex, int newIndex, TabItem tabItem) {
        // If the new tab does not implement PWSearchBarListener, the previous tab's listener stays
        // attached to the bar.
        if(tabItem.getFragment() instanceof PWSearchBarListener) {
            this.searchBar.setSearchBarListener((PWSearchBarListener) tabItem.getFragment());
        }
        // Tab 0 gets the Pictawine-specific hint, and tabs 1 to 3 share the generic one.
        if (newIndex == 0) {
            this.searchBar.setHint(R.string.find_a_friend_on_pictawine);
        } else {
            this.searchBar.setHint(R.string.find_a_friend);
        }
    }

    /**
     * Each call inflates a new button view and repoints notificationView at its counter. Later
     * count results therefore go to the newest bar view. The parent-less inflate is what the lint
     * suppression covers.
     */
    @SuppressLint("InflateParams")
    @Override
    public NavigationBarItem getNavigationBarItem(Context context) {
        NavigationBarItem item = new NavigationBarItem();
        item.setTitle(R.string.add_friends);
        View v = LayoutInflater.from(context).inflate(R.layout.top_bar_friends_button_view, null);
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFriendRequestsClick();
            }
        });
        this.notificationView = this.searchView(R.id.fragment_top_bar_menu_notif_count, v, TextView.class);
        item.setRightBarViews(v);
        return item;
    }

    protected void handleFriendRequestsClick() {
        this.getNavigationFragmentController().pushFragment(
                NotificationsFragment.newInstance(NotificationsFragment.FRIEND_REQUESTS_PAGE),
                new FragmentControllerOptions(true));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_friends;
    }

    @Override
    public void onStop() {
        // The count request is cancelled before super.onStop, so its callback does not run against
        // a stopped fragment.
        if (this.notificationService != null) {
            this.notificationService.cancel();
        }
        super.onStop();
    }
}
