/*
 * Connects the signed-in user's account to Facebook from a screen shown while no Facebook link
 * exists. The button starts a Facebook login that asks for profile, email and friends read
 * permissions. The login callback receives the access token through a CallbackManager, and
 * onActivityResult forwards results to that manager. The Facebook token and the user's session
 * token then go to the profile service. On success the returned Facebook fields are copied onto
 * the connected user and the parent switches to its logged-in child. onStop cancels any pending
 * profile request.
 */
package com.norbetec.pictawine.application.friends;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.domains.classes.data.UserData;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.results.UserResult;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.interfaces.profiles.IProfileService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

import java.util.Arrays;

public class FacebookFriendsNotLoggedFragment extends AbstractFragment {

    private IUserManager userManager;
    private IProfileService profileService;
    private CallbackManager callbackManager;

    /**
     * The instance comes from DependencyInjectorHelper rather than a constructor, so injected
     * setup runs before use.
     */
    public static FacebookFriendsNotLoggedFragment newInstance() {
        return DependencyInjectorHelper.inject(FacebookFriendsNotLoggedFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The button is looked up in the view built by super, which inflates getLayoutRes. Passing
        // this fragment to the login call makes the result arrive in this fragment's
        // onActivityResult rather than the activity's.
        searchView(R.id.fragment_facebook_friends_not_logged_connect_button, v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginManager.getInstance().logInWithReadPermissions(FacebookFriendsNotLoggedFragment.this,
                        Arrays.asList("public_profile", "email", "user_friends"));
            }
        });
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result goes to the manager created in the latest onResume. Android delivers activity
        // results before the next onResume, so that manager is the one registered when the login
        // was launched. If the fragment was recreated meanwhile, no manager exists yet and one is
        // registered here first.
        if (callbackManager == null) {
            registerFacebookCallback();
        }
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Lazy injection: the first call resolves the manager and later calls reuse it. The
     * asynchronous profile callback also reaches the manager through this getter.
     */
    public IUserManager getUserManager() {
        if (this.userManager == null) {
            this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        return this.userManager;
    }

    public IProfileService getProfileService() {
        if (this.profileService == null) {
            this.profileService = DependencyInjectorHelper.inject(IProfileService.class);
        }
        return this.profileService;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_facebook_friends_not_logged;
    }

    @Override
    public void onResume() {
        super.onResume();
        registerFacebookCallback();
    }

    private void registerFacebookCallback() {
        // A new manager is created and the login callback registered on every resume, or earlier
        // if a result arrives first, so onActivityResult always forwards to the latest one.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Only the raw token string is sent on, not the whole access token object.
                        updateUser(loginResult.getAccessToken().getToken());
                    }

                    // A cancelled login leaves this screen as it is, with no message and no
                    // request.
                    @Override
                    public void onCancel() {
                        //NOTHING
                    }

                    // Every error reported here and in updateUser goes through the parent, so this
                    // fragment must be hosted inside a FacebookFriendsFragment, or the cast fails.
                    @Override
                    public void onError(FacebookException e) {
                        ((FacebookFriendsFragment) getParentFragment()).displayErrorMessage(R.string.message_error_fb, true);
                    }
                });
    }

    /**
     * The connected user must be present, since its session token is read without a null check.
     */
    private void updateUser(String token) {
        UserData data = new UserData();
        data.setToken(this.getUserManager().getConnectedUser().getToken());
        data.setFacebookToken(token);
        this.getProfileService().editProfile(data, new AbstractPWTaskResultListener<UserResult>() {
            @Override
            public void onResult(TaskResponse<UserResult> response) {
                super.onResult(response);
                // Three outcomes. An exception shows the network error, and a result code other
                // than OK shows the unknown error. OK updates the local user and presents the
                // logged-in child.
                if (response.getException() == null) {
                    if (response.getResult().getCode() == ResultCode.OK) {
                        User user = response.getResult().getUser();
                        // Only the Facebook id and the auto-follow flag are taken from the
                        // returned user, and every other returned field is ignored.
                        getUserManager().getConnectedUser().setFacebookId(user.getFacebookId());
                        getUserManager().getConnectedUser().setAutoFollowFacebook(user.getAutoFollowFacebook());
                        ((FacebookFriendsFragment) getParentFragment()).presentLoggedFragment();
                    } else {
                        ((FacebookFriendsFragment) getParentFragment()).displayErrorMessage(R.string.message_unknown_error, true);
                    }
                } else {
                    ((FacebookFriendsFragment) getParentFragment()).displayErrorMessage(R.string.message_network_error, true);
                }
            }
        });
    }

    @Override
    public void onStop() {
        // profileService stays null until updateUser first calls the getter, so there is nothing
        // to cancel before that.
        if (this.profileService != null) {
            this.profileService.cancel();
        }
        super.onStop();
    }
}
