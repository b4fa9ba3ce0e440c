/*
 * Shows a lost-password form that checks the typed e-mail locally and then asks an injected user
 * service to send a reset message. A click on the validate button runs handleRetrieveClick, which
 * shows the loader and validates through checkValidity. When the address passes, it calls
 * lostPassword, whose asynchronous listener hides the loader and turns the outcome into a success
 * or error message box. The userService field keeps the last injected service so that onStop can
 * cancel its pending task.
 */
package com.norbetec.pictawine.application.connection;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.classes.utils.StringUtils;
import com.zaltarix.libraries.foundation.interfaces.tasks.ITaskResultListener;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.messagebox.AbstractMessageBoxFragment;
import com.norbetec.pictawine.domains.classes.data.EmailData;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.interfaces.users.IUserService;

public class LostPasswordFragment extends AbstractMessageBoxFragment {

    private EditText emailEditText;
    /**
     * Null until the first valid submit; cancelCurrentServicesTask skips the cancel while it is
     * still null.
     */
    private IUserService userService;
    /**
     * Overlay shown while validation or the request runs; each path through handleRetrieveClick,
     * and onStop, sets it back to GONE.
     */
    private View loader;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_lost_password;
    }

    @Override
    public String getTrackedViewName() {
        return "Lost password";
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public NavigationBarItem getNavigationBarItem(Context context) {
        NavigationBarItem navigationBarItem = new NavigationBarItem();
        navigationBarItem.setTitle(R.string.login);
        return navigationBarItem;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        this.emailEditText = searchView(R.id.fragment_lost_password_mail, v, EditText.class);
        this.loader = searchView(R.id.fragment_lost_password_validate_button_loader, v);

        // Swallow clicks while the loader is shown
        loader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        searchView(R.id.fragment_lost_password_validate_button, v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleRetrieveClick();
            }
        });

        return v;
    }

    protected void handleRetrieveClick() {
        // The loader is shown before validation, so the invalid branch below has to hide it again.
        this.loader.setVisibility(View.VISIBLE);
        String email = emailEditText.getText().toString();
        if (this.checkValidity(email)) {
            // A service is injected on every valid click and replaces the field, so onStop can
            // cancel only the most recent request.
            this.userService = DependencyInjectorHelper.inject(IUserService.class);
            userService.lostPassword(new EmailData(email), new ITaskResultListener<CommonResult>() {
                @Override
                public void onResult(TaskResponse<CommonResult> response) {
                    loader.setVisibility(View.GONE);
                    // A non-null exception means the request itself failed and is reported as a
                    // network error. Otherwise the result code decides: OK gives the sent message,
                    // UNKNOWN_EMAIL gives its own error, and any other code gives a generic retry
                    // error.
                    if (response.getException() == null) {
                        if (response.getResult().getCode() == ResultCode.OK) {
                            displaySuccessMessage(R.string.message_sent, true);
                        } else if(response.getResult().getCode() == ResultCode.UNKNOWN_EMAIL) {
                            displayErrorMessage(R.string.UNKNOWN_EMAIL, true);
                        } else {
                            displayErrorMessage(R.string.message_unknown_error_try_again, true);
                        }
                    } else {
                        displayErrorMessage(R.string.network_error_try_again, true);
                    }
                }
            });
        } else {
            loader.setVisibility(View.GONE);
        }
    }

    private boolean checkValidity(String email) {
        // Zero means no error; any non-zero value is a string resource shown in an error box.
        int resultCode = 0;

        // The hint colour is reset to gray first, so a red hint left by an earlier bad attempt
        // clears once the address passes StringUtils.isEmail.
        this.emailEditText.setHintTextColor(this.getResources().getColor(R.color.pw_light_gray_text_color));
        if (!StringUtils.isEmail(email)) {
            resultCode = R.string.MALFORMATED_EMAIL;
            this.emailEditText.setHintTextColor(this.getResources().getColor(R.color.pw_error));
        }

        if (resultCode != 0) {
            this.displayErrorMessage(resultCode, true);
            return false;
        }

        return true;
    }

    @Override
    public void onStop() {
        // Cancels the pending lost-password task, if any, and hides the loader so the form is
        // usable when the fragment is shown again.
        this.cancelCurrentServicesTask();
        this.loader.setVisibility(View.GONE);
        super.onStop();
    }

    private void cancelCurrentServicesTask() {
        if (this.userService != null) {
            this.userService.cancel();
        }
    }
}
