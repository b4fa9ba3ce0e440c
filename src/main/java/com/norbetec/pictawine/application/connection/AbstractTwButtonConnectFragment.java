/*
 * Extends the Facebook button fragment with a Twitter sign-in button that works on a shared
 * Twitter session. View creation clears any stored Twitter token, so the session starts closed. A
 * click opens the session when needed, then sends the Twitter user id, token and secret to the
 * user service. Depending on the result code, it stores the user, pushes the expertise selection
 * or the social sign-up screen, or, when no account exists, loads the Twitter profile to prefill a
 * new user for sign-up. The Twitter loader is shown on click and hidden wherever the flow ends and
 * in onStop.
 */
package com.norbetec.pictawine.application.connection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.environments.EnvironmentManager;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.social.interfaces.sessions.DGSessionState;
import com.zaltarix.libraries.social.interfaces.sessions.ISession;
import com.zaltarix.libraries.social.twitter.classes.api.domains.classes.TWUser;
import com.zaltarix.libraries.social.twitter.classes.sessions.usercontexts.TWUserContextSession;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.dorvarix.model.S4MDataObject;
import com.dorvarix.model.S4MSubscriptionDataObject;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.activities.PWActivity;
import com.norbetec.pictawine.application.expertises.SelectExpertiseFragment;
import com.norbetec.pictawine.application.utils.PWUtils;
import com.norbetec.pictawine.domains.classes.data.UserData;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.results.UserResult;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;
import com.norbetec.pictawine.domains.interfaces.users.IUserService;

public abstract class AbstractTwButtonConnectFragment extends AbstractFbButtonConnectFragment {

    private View twButtonLoader;

    /**
     * Shared singleton, so its state and tokens outlive this fragment; onCreateView resets it.
     */
    private TWUserContextSession twSession;

    /**
     * Separate from the parent's private field of the same name. This one is injected in
     * onCreateView, while userService below is injected on first use.
     */
    private IUserManager userManager;

    private IUserService userService;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        this.userManager = DependencyInjectorHelper.inject(IUserManager.class);

        this.twSession = TWUserContextSession.getSharedInstance();
        // Since the token is cleared on each view creation, the first click after it goes through
        // openTwitterSession unless the session was reopened in between.
        this.twSession.closeAndClearTokenInformation();

        searchView(R.id.fragment_tw_button, v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown before either path; each path that finishes hides it again.
                twButtonLoader.setVisibility(View.VISIBLE);

                // An already open session skips authentication and goes straight to the app
                // connection.
                if (twSession.getState() != DGSessionState.OPEN) {
                    openTwitterSession();
                }
                else {
                    connectToPWViaTwitter();
                }
            }
        });

        twButtonLoader = searchView(R.id.fragment_tw_button_loader, v);
        // Swallows clicks while the loader is shown
        twButtonLoader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return v;
    }

    private void openTwitterSession() {
        // On failure the loader is hidden, an error is shown and the token cleared, so the next
        // click starts authentication again.
        this.twSession.openSession(new ITaskResultListener<ISession>() {
            @Override
            public void onResult(TaskResponse<ISession> taskResponse) {
                if (taskResponse.getException() == null) {
                    connectToPWViaTwitter();
                }
                else {
                    twButtonLoader.setVisibility(View.GONE);
                    displayErrorMessage(R.string.loading_network_error, true);
                    twSession.closeAndClearTokenInformation();
                }
            }
        }, this.getFragmentManager());
    }

    private void connectToPWViaTwitter() {
        if (this.userService == null) {
            this.userService = DependencyInjectorHelper.inject(IUserService.class);
        }
        UserData anUserData = new UserData();
        // The three credentials come from the session's access token, so this is only reached once
        // the session has opened.
        anUserData.setTwitterId(twSession.getAccessToken().getUserId());
        anUserData.setTwitterToken(twSession.getAccessToken().getToken());
        anUserData.setTwitterSecret(twSession.getAccessToken().getTokenSecret());
        this.userService.twitterConnect(anUserData, new ITaskResultListener<UserResult>() {
            @Override
            public void onResult(TaskResponse<UserResult> userResultTaskResponse) {
                if (userResultTaskResponse.getException() == null) {
                    // With no exception, the result is used without a null check.
                    switch (userResultTaskResponse.getResult().getCode()) {
                        case ResultCode.OK:
                            twButtonLoader.setVisibility(View.GONE);
                            User user = userResultTaskResponse.getResult().getUser();
                            // A missing e-mail sends the user to social sign-up even if expertises
                            // are set, because that check comes first.
                            if (user.getEmail() == null || user.getEmail().isEmpty()) {
                                getNavigationFragmentController().pushFragment(SocialSubscribeFragment.newInstance(user), new FragmentControllerOptions(true));
                            }
                            else {
                                // With an e-mail but no expertises, a subscription event with the
                                // Twitter label is tracked and expertise selection is pushed.
                                if (user.getExpertises() == null || user.getExpertises().isEmpty()) {
                                    S4MSubscriptionDataObject subscription = new S4MSubscriptionDataObject();
                                    subscription.setLabel(EnvironmentManager.getSharedInstance().getVariable("s4m_tracking_twitter_subscription_label"));
                                    ((PWActivity) getActivity()).getS4MTracker().trackSubscription(subscription);
                                    getNavigationFragmentController().pushFragment(SelectExpertiseFragment.newInstance(user), new FragmentControllerOptions(true));
                                } else {
                                    // Only a user with both an e-mail and expertises is stored as
                                    // connected on this path.
                                    userManager.setConnectedUser(user);
                                    S4MDataObject dataObject = new S4MDataObject();
                                    dataObject.setJsonData(String.format("{\"userId\":\"%d\"}", user.getId()));
                                    ((PWActivity) getActivity()).getS4MTracker().trackConnection(dataObject);
                                }
                            }
                            break;

                        // Returns with the loader still visible;
                        // loadTwitterUserDataForSocialSubscribeFragment hides it when the profile
                        // request finishes.
                        case ResultCode.ACCOUNT_NOT_FOUND:
                            loadTwitterUserDataForSocialSubscribeFragment();
                            return;

                        default:
                            // Every other result code ends with the generic network error.
                            twButtonLoader.setVisibility(View.GONE);
                            displayErrorMessage(R.string.loading_network_error, true);
                            break;
                    }
                }
                else {
                    LogManager.e(userResultTaskResponse.getException());
                    twButtonLoader.setVisibility(View.GONE);
                    displayErrorMessage(R.string.loading_network_error, true);
                }
            }
        });
    }

    private void loadTwitterUserDataForSocialSubscribeFragment() {
        // Asks Twitter for the authenticated account with a null first argument, then builds an
        // unsaved User from it for the sign-up screen.
        twSession.getApi().getUserService().verifyCredentials(null, new ITaskResultListener<TWUser>() {
            @Override
            public void onResult(TaskResponse<TWUser> aResponse) {
                twButtonLoader.setVisibility(View.GONE);

                if (aResponse.getException() == null) {
                    TWUser twUser = aResponse.getResult();
                    User user = new User();
                    // Only the Twitter id is always copied; the username, passed through
                    // PWUtils.usernamize, and the picture are set only when Twitter returned them.
                    user.setTwitterId(twUser.getIdStr());
                    if (twUser.getScreenName() != null) {
                        user.setUsername(PWUtils.usernamize(twUser.getScreenName()));
                    }
                    if (twUser.getProfileImageUrl() != null) {
                        user.setPicture(twUser.getProfileImageUrl());
                    }

                    getNavigationFragmentController().pushFragment(SocialSubscribeFragment.newInstance(user), new FragmentControllerOptions(true));
                }
                else {
                    displayErrorMessage(R.string.loading_network_error, true);

                    // Guards against the field being unset before the user is disconnected.
                    if (userManager == null) {
                        userManager = DependencyInjectorHelper.inject(IUserManager.class);
                    }

                    userManager.disconnectUser();
                }
            }
        });

    }

    @Override
    public void onStop() {
        // Unlike the parent, super runs first; it cancels the parent's service task and hides the
        // Facebook loader, then this cancels the Twitter-flow service and hides its own loader.
        super.onStop();

        if (this.userService != null) {
            this.userService.cancel();
        }
        twButtonLoader.setVisibility(View.GONE);
    }

}
