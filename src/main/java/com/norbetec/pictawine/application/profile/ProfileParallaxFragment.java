/*
 * Builds a profile screen from a parallax header fragment and a posts content fragment, and owns
 * the user being shown. On view creation and on every resume it fetches that user's profile from
 * IProfileService and passes the result to both children. The content fragment shows failures as a
 * no-connection overlay. When the profile is the connected user's own, the fetched copy also
 * replaces the connected user in IUserManager. The navigation bar offers settings on one's own
 * profile and a share-and-report menu on other profiles, and canUserInteractWithFragment tells the
 * content fragment whether the posts may be shown.
 */
package com.norbetec.pictawine.application.profile;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.navigation.classes.NavigationFragmentController;
import com.zaltarix.libraries.ui.navigation.classes.parallax.ParallaxFragment;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.formfragments.AlertDialogContextMenuFragment;
import com.norbetec.pictawine.application.settings.SettingsFragment;
import com.norbetec.pictawine.application.share.IShareSelectFragmentListener;
import com.norbetec.pictawine.application.share.PostContextMenuFragment;
import com.norbetec.pictawine.application.share.ShareFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.domains.classes.criterias.UserIdentifiableCriteria;
import com.norbetec.pictawine.domains.classes.data.ReportAbuseData;
import com.norbetec.pictawine.domains.classes.friendships.FriendshipState;
import com.norbetec.pictawine.domains.classes.reporting.ReportAbuseType;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.results.UserResult;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.interfaces.profiles.IProfileService;
import com.norbetec.pictawine.domains.interfaces.reporting.IReportingService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

public class ProfileParallaxFragment extends ParallaxFragment
        implements IShareSelectFragmentListener, IProfileParallaxFragment {

    /**
     * Keys for the user and the response flag in saved instance state.
     */
    private static final String USER_BUNDLE_KEY = "USER";
    private static final String RESPONSE_BUNDLE_KEY = "RESPONSE";
    private static final String DIALOG_TAG = "DIALOG";
    private User user;

    private IUserManager userManager;
    private IProfileService profileService;
    private boolean responseReceived;
    private IReportingService reportService;

    public static ProfileParallaxFragment newInstance(User user) {
        // Both children are created here. The content fragment later casts its parent back to this
        // class, so it must only be hosted this way.
        ProfileParallaxFragment ppf = DependencyInjectorHelper.inject(ProfileParallaxFragment.class);
        ProfileParallaxContentFragment ppcf = ProfileParallaxContentFragment.newInstance();
        ppf.setContentFragment(ppcf);
        ProfileParallaxHeaderFragment pphf = ProfileParallaxHeaderFragment.newInstance();
        ppf.setHeaderFragment(pphf);
        ppf.setHeaderHeightPercent(50);
        ppf.setHeaderAcceleration(0.5f);
        ppf.setHeaderHidePercent(0);
        ppf.setAllowsFixHeader(false);
        ppf.setUser(user);
        return ppf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Injected lazily here, as in the other methods that need it, because it may still be null
        // when the view is built.
        if (this.userManager == null) {
            this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // A missing user, or one equal to the connected user, is replaced by the connected user's
        // own object, so the header shows the account as IUserManager holds it.
        if (this.user == null || this.user.equals(this.userManager.getConnectedUser())) {
            this.user = this.userManager.getConnectedUser();
            ((ProfileParallaxHeaderFragment)this.getHeaderFragment()).setUser(this.user);
        }
        // refreshUser starts the fetch. The navigation bar refresh that follows rebuilds the
        // right-hand button now that the user is settled, because getNavigationBarItem picks
        // settings or social by comparing the two users.
        this.refreshUser();

        ((NavigationFragmentController)this.getNavigationFragmentController()).refreshNavigationBar();

        return v;
    }

    @Override
    public void refreshUser() {
        // With no user there is no id to ask for, so no request is made.
        if (this.user != null) {
            if (this.profileService == null) {
                this.profileService = DependencyInjectorHelper.inject(IProfileService.class);
            }
            // The request carries the connected user's token and the profiled user's id.
            UserIdentifiableCriteria anUserIdentifiableCriteria = new UserIdentifiableCriteria();
            anUserIdentifiableCriteria.setToken(this.userManager.getConnectedUser().getToken());
            anUserIdentifiableCriteria.setUserId(this.user.getId());

            this.profileService.profile(anUserIdentifiableCriteria, new AbstractPWTaskResultListener<UserResult>() {
                @Override
                public void onResult(TaskResponse<UserResult> response) {
                    super.onResult(response);
                    // On success both children receive the new user, and the content fragment
                    // reloads its posts only if the user is new to it or its post count changed.
                    // On failure only the content fragment is told, with the exception.
                    if (response.getException() == null) {
                        ProfileParallaxFragment.this.responseReceived = true;
                        // The profile is replaced before the equality check, so the comparison
                        // uses the fetched user.
                        ProfileParallaxFragment.this.setUser(response.getResult().getUser());
                        // On one's own profile the fetched copy also becomes the connected user,
                        // keeping the manager in step with the server.
                        if (ProfileParallaxFragment.this.user.equals(ProfileParallaxFragment.this.userManager.getConnectedUser())) {
                            ProfileParallaxFragment.this.userManager.setConnectedUser(response.getResult().getUser());
                        }
                        ((ProfileParallaxContentFragment)ProfileParallaxFragment.this.getContentFragment()).setUser(response.getResult().getUser(), null);
                        ((ProfileParallaxHeaderFragment)ProfileParallaxFragment.this.getHeaderFragment()).setUser(response.getResult().getUser());
                    } else {
                        ((ProfileParallaxContentFragment)ProfileParallaxFragment.this.getContentFragment()).setUser(null, response.getException());
                    }
                }
            });
        }
    }

    public User getUser() {
        return this.user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    protected boolean canUserInteractWithFragment() {
        if (this.userManager == null) {
            this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        // False when no user is held. Otherwise true for one's own profile or for a null or
        // nonzero visibility. When visibility is 0, it is true for any friendship state other than
        // INVITE_PICTA, NOT_A_USER, NOT_FRIEND and REQUEST_FOLLOW, because && binds tighter than
        // || and groups the four checks. For example, another user with visibility 0 and state
        // NOT_FRIEND gives false, so the content shows the private overlay.
        return this.user != null && (this.user==null || this.user.equals(this.userManager.getConnectedUser()) || this.user.getVisibility() == null ||
                this.user.getVisibility().intValue() != 0 || this.user.getFriendshipState().intValue() != FriendshipState.INVITE_PICTA && this.user.getFriendshipState().intValue() != FriendshipState.NOT_A_USER &&
                this.user.getFriendshipState().intValue() != FriendshipState.NOT_FRIEND && this.user.getFriendshipState().intValue() != FriendshipState.REQUEST_FOLLOW);
    }

    @SuppressLint("InflateParams")
    @Override
    public NavigationBarItem getNavigationBarItem(Context context) {
        NavigationBarItem item = new NavigationBarItem();
        if (this.userManager == null) {
            this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }

        View v;
        // Settings appear only on the connected user's own profile; any other profile, or no
        // connected user, gets the social button.
        if (this.userManager.getConnectedUser() != null && this.user != null && this.userManager.getConnectedUser().equals(this.user)) {
            // Inflated without a parent, which the InflateParams suppression above covers.
            v = LayoutInflater.from(context).inflate(R.layout.top_bar_settings_button_view, null);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfileParallaxFragment.this.handleSettingsClick();
                }
            });
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.top_bar_social_button_view, null);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ProfileParallaxFragment.this.handleSocialButtonClick();
                }
            });
        }
        item.setRightBarViews(v);
        item.setTitle(R.string.profile);
        return item;
    }

    protected void handleSettingsClick() {
        this.getNavigationFragmentController().pushFragment(SettingsFragment.newInstance(), new FragmentControllerOptions(true));
    }

    protected void handleSocialButtonClick() {
        // This fragment is passed as the menu's IShareSelectFragmentListener, whose methods
        // follow, and the menu is shown in the child fragment manager under DIALOG_TAG.
        AlertDialogContextMenuFragment.newInstance(PostContextMenuFragment.newInstance(this, false)).show(this.getChildFragmentManager(), DIALOG_TAG);
    }

    @Override
    public void onShareFacebook() {
        this.getNavigationFragmentController().pushFragment(ShareFragment.newInstance(0, this.user), new FragmentControllerOptions(true));
    }

    @Override
    public void onShareTwitter() {
        this.getNavigationFragmentController().pushFragment(ShareFragment.newInstance(1, this.user), new FragmentControllerOptions(true));
    }

    @Override
    public void onEdit() {}

    @Override
    public void onReport() {
        // Reports need a connected user for the token; without one the choice is ignored.
        if (this.userManager.getConnectedUser() != null) {
            if (this.reportService == null) {
                this.reportService = DependencyInjectorHelper.inject(IReportingService.class);
            }

            // While a report is still running, a second tap sends nothing.
            if (!this.reportService.isStarted()) {
                Toast.makeText(this.getActivity(), R.string.report_processing, Toast.LENGTH_LONG).show();
                ReportAbuseData reportAbuseData = new ReportAbuseData();
                reportAbuseData.setToken(this.userManager.getConnectedUser().getToken());
                reportAbuseData.setId(this.user.getId());
                reportAbuseData.setType(ReportAbuseType.USER_ABUSE);

                this.reportService.reportAbuse(reportAbuseData, new AbstractPWTaskResultListener<CommonResult>() {
                    @Override
                    public void onResult(TaskResponse<CommonResult> response) {
                        super.onResult(response);
                        // An OK code shows a success toast, any other code shows nothing, and a
                        // failed task shows a network error toast.
                        if (response.getException() == null) {
                            if (response.getResult().getCode().intValue() == ResultCode.OK) {
                                Toast.makeText(ProfileParallaxFragment.this.getActivity(), R.string.report_user_success, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(ProfileParallaxFragment.this.getActivity(), R.string.network_error_try_again, Toast.LENGTH_SHORT).show();

                        }
                    }
                });
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The user is saved so the restored fragment refetches the same profile.
        outState.putParcelable(USER_BUNDLE_KEY, this.user);
        outState.putBoolean(RESPONSE_BUNDLE_KEY, this.responseReceived);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);
        this.user = bundle.getParcelable(USER_BUNDLE_KEY);
        this.responseReceived = bundle.getBoolean(RESPONSE_BUNDLE_KEY);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so returning from a pushed screen updates the header and
        // posts.
        this.refreshUser();
    }

    @Override
    public void onStop() {
        // Cancels any running profile and report requests before the base class stops.
        this.cancelCurrentServicesTask();
        super.onStop();
    }

    private void cancelCurrentServicesTask() {
        if (this.profileService != null) {
            this.profileService.cancel();
        }
        if (this.reportService != null) {
            this.reportService.cancel();
        }
    }
}
