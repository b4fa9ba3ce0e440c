/*
 * Adds a Facebook sign-in button to a message-box fragment and turns a successful Facebook login
 * into an app sign-in. A click starts the Facebook login, and the result comes back through
 * onActivityResult to the CallbackManager that onResume creates. That callback passes the access
 * token to connectUser. connectUser shows the loader, asks the user service to connect with the
 * token and, on success, either pushes the social sign-up screen or stores the user as connected.
 * onStop cancels any pending service task and hides the loader.
 */
package com.norbetec.pictawine.application.connection;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.environments.EnvironmentManager;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.dorvarix.model.S4MDataObject;
import com.dorvarix.model.S4MSubscriptionDataObject;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.activities.PWActivity;
import com.norbetec.pictawine.application.messagebox.AbstractMessageBoxFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.domains.classes.data.UserConnectionData;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.results.UserResult;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;
import com.norbetec.pictawine.domains.interfaces.users.IUserService;

import java.util.Arrays;

public abstract class AbstractFbButtonConnectFragment extends AbstractMessageBoxFragment {

    /**
     * Injected on the first connectUser call and then reused; it stays null until a token arrives,
     * which is why cancelCurrentServicesTask checks it.
     */
    private IUserService userService;

    private IUserManager userManager;

    /**
     * Replaced on every onResume, so onActivityResult expects onResume to have run before a login
     * result is delivered.
     */
    private CallbackManager callbackManager;

    /**
     * Covers the button while a connection request is pending; connectUser shows it, and the
     * response or onStop hides it.
     */
    private View fbButtonLoader;

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View v = super.onCreateView(inflater, container, savedInstanceState);

        this.<View>searchView(R.id.fragment_fb_button, v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing the fragment rather than the activity makes the login result arrive in
                // this fragment's onActivityResult.
                LoginManager.getInstance().logInWithReadPermissions(AbstractFbButtonConnectFragment.this, Arrays.asList("public_profile", "email", "user_friends"));
            }
        });

        fbButtonLoader = searchView(R.id.fragment_fb_button_loader, v);
        // Swallows clicks while the loader is shown
        fbButtonLoader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded after the superclass call; the CallbackManager dispatches the
        // Facebook one to the callback registered in onResume.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    private void connectUser(String token) {
        fbButtonLoader.setVisibility(View.VISIBLE);

        if (this.userService == null) {
            this.userService = DependencyInjectorHelper.inject(IUserService.class);
        }

        if (this.userManager == null) {
            this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }

        // Only connects when no user is signed in yet; if one already is, nothing is sent and the
        // loader shown above stays visible until onStop.
        if (this.userManager.getConnectedUser() == null) {
            UserConnectionData anUserConnectionData = new UserConnectionData();
            anUserConnectionData.setFacebookToken(token);

            this.userService.connection(anUserConnectionData, new AbstractPWTaskResultListener<UserResult>() {
                @Override
                public void onResult(TaskResponse<UserResult> aResponse) {
                    fbButtonLoader.setVisibility(View.GONE);

                    // A non-OK code shows the error and leaves the session alone, while an
                    // exception or a missing result also disconnects the user.
                    if (aResponse.getException() == null && aResponse.getResult() != null) {
                        if (aResponse.getResult().getCode() == ResultCode.OK) {
                            User user = aResponse.getResult().getUser();

                            // A user with no expertises is handled as a new sign-up: a
                            // subscription event labelled from an environment variable is tracked
                            // and the social sign-up screen is pushed. Otherwise a connection
                            // event is tracked and the user is stored as connected.
                            if (user.getExpertises() == null || user.getExpertises().isEmpty()) {
                                S4MSubscriptionDataObject subscription = new S4MSubscriptionDataObject();
                                subscription.setLabel(EnvironmentManager.getSharedInstance().getVariable("s4m_tracking_facebook_subscription_label"));
                                ((PWActivity) getActivity()).getS4MTracker().trackSubscription(subscription);
                                getNavigationFragmentController().pushFragment(SocialSubscribeFragment.newInstance(user), new FragmentControllerOptions(true));
                            }
                            else {
                                S4MDataObject dataObject = new S4MDataObject();
                                // For a user id of 42 this builds {"userId":"42"}; %d requires the
                                // id to be an integral type.
                                dataObject.setJsonData(String.format("{\"userId\":\"%d\"}", user.getId()));
                                ((PWActivity) getActivity()).getS4MTracker().trackConnection(dataObject);
                                userManager.setConnectedUser(user);
                            }
                        }
                        else {
                            displayErrorMessage(R.string.loading_network_error, true);
                        }

                    }
                    else {
                        displayErrorMessage(R.string.loading_network_error, true);
                        userManager.disconnectUser();
                    }

                }
            });

        }
    }


    @Override
    public void onResume()  {
        super.onResume();

        // A fresh manager and callback registration on each resume, so a result is delivered to
        // the latest one.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                connectUser(loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                // On cancel the Facebook login state is cleared, so the next click starts a new
                // login.
                LoginManager.getInstance().logOut();
            }

            @Override
            public void onError(FacebookException e) {
                displayErrorMessage(R.string.message_error_fb, true);
            }
        });
    }

    @Override
    public void onStop() {
        // The pending request is cancelled before the loader is hidden, so no late response can
        // show it again from this task.
        cancelCurrentServicesTask();
        fbButtonLoader.setVisibility(View.GONE);
        super.onStop();
    }

    /**
     * Protected so subclasses can stop the request; it reaches only the service this class
     * injected.
     */
    protected void cancelCurrentServicesTask() {
        if (this.userService != null) {
            this.userService.cancel();
        }
    }
}
