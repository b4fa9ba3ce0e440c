/*
 * Screen for logging in with e-mail and password. Two text watchers copy each edit into one
 * UserConnectionData, which is saved in the instance-state bundle and written back into the fields
 * when the view is rebuilt. A login click shows the loader and validates the input locally; if it
 * passes, the same data goes to the user service. The response leads to expertise selection, a
 * stored connected user, or an error message chosen by result code. It also links to
 * lost-password, terms and policy screens, and onStop cancels any pending request.
 */
package com.norbetec.pictawine.application.connection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.classes.utils.StringUtils;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.dorvarix.model.S4MDataObject;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.activities.PWActivity;
import com.norbetec.pictawine.application.expertises.SelectExpertiseFragment;
import com.norbetec.pictawine.application.messagebox.AbstractMessageBoxFragment;
import com.norbetec.pictawine.application.terms.PolicyFragment;
import com.norbetec.pictawine.application.terms.TermsFragment;
import com.norbetec.pictawine.domains.classes.data.UserConnectionData;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.results.UserResult;
import com.norbetec.pictawine.domains.classes.users.User;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;
import com.norbetec.pictawine.domains.interfaces.users.IUserService;

public class LoginFragment extends AbstractMessageBoxFragment {

    /**
     * Bundle key for the form data, written in onSaveInstanceState and read in onReceiveBundle.
     */
    public static final String CRITERIA_BUNDLE_KEY = "CRITERIA";

    private IUserService userService;

    private IUserManager userManager;

    private TextView lostPassword;

    private EditText email;

    private EditText password;

    /**
     * Current form input; onReceiveBundle may restore it before onCreateView, which creates a new
     * one only when it is still null.
     */
    private UserConnectionData userConnectionData;

    private View loader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        // The password is looked up the same way; both fields feed userConnectionData through the
        // watchers below.
        this.email = this.<EditText>searchView(R.id.fragment_login_mail, v, EditText.class);

        this.password = this.<EditText>searchView(R.id.fragment_login_password, v, EditText.class);
        this.lostPassword = this.<TextView>searchView(R.id.fragment_login_lost_password, v, TextView.class);
        this.lostPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleLostPasswordClick();
            }
        });

        // Overlay on the login button; clicks on it are swallowed while a request runs.
        this.loader = searchView(R.id.fragment_login_login_button_loader, v);
        // Swallows clicks while the loader is shown
        this.loader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        this.<TextView>searchView(R.id.fragment_login_login_button, v, TextView.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleLoginClick();
            }
        });

        // Starts hidden whatever the layout says, so a rebuilt view never opens with a spinning
        // loader.
        loader.setVisibility(View.GONE);

        searchView(R.id.fragment_login_terms_bottom_terms, v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNavigationFragmentController().pushFragment(new TermsFragment(), new FragmentControllerOptions(true));
            }
        });

        searchView(R.id.fragment_login_terms_bottom_policy, v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getNavigationFragmentController().pushFragment(new PolicyFragment(), new FragmentControllerOptions(true));
            }
        });

        // Null on a first start without saved state, or when the bundle had no data under the key.
        if (this.userConnectionData == null) {
            this.userConnectionData = new UserConnectionData();
        }

        this.email.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The whole text is copied after each edit, so the data always matches the field,
                // including an empty string once the field is cleared.
                userConnectionData.setEmail(s.toString());
            }
        });

        this.password.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same for the password, which is therefore also in the saved-state bundle.
                userConnectionData.setPassword(s.toString());
            }
        });

        // Restoring here also fires the watchers just attached, which write the same value back.
        if (this.userConnectionData.getEmail() != null) {
            this.email.setText(this.userConnectionData.getEmail());
        }

        if (this.userConnectionData.getPassword() != null) {
            this.password.setText(this.userConnectionData.getPassword());
        }

        return v;
    }

    protected void handleLostPasswordClick() {

        getNavigationFragmentController().pushFragment(new LostPasswordFragment(), LoginFragment.class, new FragmentControllerOptions(true));
    }

    protected void handleLoginClick() {
        // Shown before validation, so the invalid branch must hide it again.
        this.loader.setVisibility(View.VISIBLE);

        if (this.checkValidity(this.userConnectionData.getEmail(), this.userConnectionData.getPassword())) {
            if (this.userService == null) {
                this.userService = DependencyInjectorHelper.inject(IUserService.class);
            }

            if (this.userManager == null) {
                this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
            }

            // Sends the object the watchers keep editing, so changes typed while the request runs
            // also change it.
            this.userService.connection(this.userConnectionData, new ITaskResultListener<UserResult>() {
                @Override
                public void onResult(TaskResponse<UserResult> aResponse) {
                    loader.setVisibility(View.GONE);

                    // Only the exception is checked; a response without one is expected to carry a
                    // result.
                    if (aResponse.getException() == null) {
                        UserResult result = aResponse.getResult();
                        if (result.getCode() == ResultCode.OK) {
                            User user = aResponse.getResult().getUser();

                            // A user with no expertises is not stored yet and is sent to expertise
                            // selection; otherwise the user is stored as connected and a
                            // connection event with the user id is tracked.
                            if (user.getExpertises() == null || user.getExpertises().isEmpty()) {
                                getNavigationFragmentController().pushFragment(SelectExpertiseFragment.newInstance(user), new FragmentControllerOptions(true));
                            } else {
                                userManager.setConnectedUser(user);
                                S4MDataObject dataObject = new S4MDataObject();
                                dataObject.setJsonData(String.format("{\"userId\":\"%d\"}", user.getId()));
                                ((PWActivity) getActivity()).getS4MTracker().trackConnection(dataObject);
                            }

                        } else if (result.getCode() == ResultCode.WRONG_EMAIL_OR_PASSWORD) {
                            // Wrong credentials get their own message, any other non-OK code gets
                            // the unknown-error text, and an exception gets the network message.
                            displayErrorMessage(R.string.WRONG_EMAIL_OR_PASSWORD, true);
                        } else {
                            displayErrorMessage(R.string.UNKNOWN_ERROR, true);
                        }
                    } else {
                        displayErrorMessage(R.string.network_error_try_again, true);
                    }
                }
            });
        } else {
            this.loader.setVisibility(View.GONE);
        }
    }

    /**
     * The e-mail is checked first, so with both fields bad only the e-mail error shows. For
     * example, a valid address with an empty password gives fill_all_marked_fields, while a null
     * e-mail gives invalid_email whatever the password is.
     */
    private boolean checkValidity(String email, String password) {
        boolean valid = false;
        // Stays 0 only when valid, and in that case it is never displayed.
        int errorMessage = 0;
        if (email != null && !email.isEmpty() && StringUtils.isEmail(email)) {

            if (password != null && !password.isEmpty()) {
                valid = true;
            } else {
                errorMessage = R.string.fill_all_marked_fields;
            }

        } else {
            errorMessage = R.string.invalid_email;
        }

        if (!valid) {
            displayErrorMessage(errorMessage, true);
        }
        return valid;
    }

    @Override
    public String getTrackedViewName() {
        return "Login";
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_login;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public NavigationBarItem getNavigationBarItem(Context context) {
        NavigationBarItem navigationBarItem = new NavigationBarItem();
        // Only a title is set on the bar item.
        navigationBarItem.setTitle(R.string.login);

        return navigationBarItem;
    }

    @Override
    public void onStop() {
        // The request is cancelled before the loader is hidden, then the superclass stops.
        this.cancelCurrentServicesTask();
        this.loader.setVisibility(View.GONE);
        super.onStop();
    }

    private void cancelCurrentServicesTask() {
        if (this.userService != null) {
            this.userService.cancel();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the typed e-mail and password so a recreated fragment can show them again.
        outState.putParcelable(CRITERIA_BUNDLE_KEY, this.userConnectionData);
    }

    @Override
    protected void onReceiveBundle(Bundle bundle) {
        super.onReceiveBundle(bundle);

        // Replaces the field with the saved value; if the key is absent this is null and
        // onCreateView makes a new object.
        this.userConnectionData = bundle.getParcelable(CRITERIA_BUNDLE_KEY);
    }

}
