/*
 * Change-password form shown as a message box fragment. onCreateView binds the three edit fields,
 * and the OK view in the navigation bar triggers handleSubmitClick. That method checks the fields
 * in a fixed order, turns the hints of the fields at fault red, shows the first error and stops.
 * Only a valid form is sent to the user service, with the connected user's token. The services are
 * injected on the first valid submit, and onStop cancels any pending call.
 */
package com.norbetec.pictawine.application.settings;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.component.classes.DGEditText;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.messagebox.AbstractMessageBoxFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.domains.classes.data.EditPasswordData;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;
import com.norbetec.pictawine.domains.interfaces.users.IUserService;

public class ChangePasswordFragment extends AbstractMessageBoxFragment {

	private DGEditText oldPassword;
	private DGEditText newPassword;
	private DGEditText newPasswordReconfirm;

	/**
	 * Both services stay null until the first valid submit, which is why onStop checks before
	 * cancelling.
	 */
	private IUserManager userManager;
	private IUserService userService;

	public static ChangePasswordFragment newInstance() {
		return DependencyInjectorHelper.inject(ChangePasswordFragment.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		View v = super.onCreateView(inflater, container, savedInstanceState);

		// These views are bound here and dereferenced in handleSubmitClick, so the view must be
		// created before a submit.
		oldPassword = this.searchView(R.id.fragment_change_password_old_password, v, DGEditText.class);
		newPassword = this.searchView(R.id.fragment_change_password_new_password, v, DGEditText.class);
		newPasswordReconfirm  = this.searchView(R.id.fragment_change_password_confirm_new_password, v, DGEditText.class);

		return v;
	}
	/**
	 * Checks run in this order: old password present, new password present, new password at least
	 * 8 characters, confirmation present, confirmation matches. The first failure sets its message
	 * and leaves isFormValid false.
	 */
	protected void handleSubmitClick() {
		boolean isFormValid = false;

		int errorColor = getResources().getColor(R.color.pw_red);
		int okColor = getResources().getColor(R.color.pw_gray_text_color);

		// Reset fields hint color
		oldPassword.setHintTextColor(okColor);
		// Hints are reset first so red marks from an earlier failed attempt do not remain on
		// fields that are now fine.
		newPassword.setHintTextColor(okColor);
		newPasswordReconfirm.setHintTextColor(okColor);

		//Check old password field
		if (oldPassword.getText().length() == 0) {
			// Both branches mark all three fields; only the message differs, asking for every
			// field when all are empty and for the old password otherwise.
			if (newPassword.getText().length() == 0 && newPasswordReconfirm.getText().length() == 0) {
				oldPassword.setHintTextColor(errorColor);
				newPassword.setHintTextColor(errorColor);
				newPasswordReconfirm.setHintTextColor(errorColor);
				this.displayErrorMessage(R.string.fill_all_marked_fields, true);
			} else {
				oldPassword.setHintTextColor(errorColor);
				newPassword.setHintTextColor(errorColor);
				newPasswordReconfirm.setHintTextColor(errorColor);
				this.displayErrorMessage(R.string.fill_old_password, true);
			}
		} else {
			if (oldPassword.getText().length() > 0) {
				if ( newPassword.getText().length() == 0) {
					newPassword.setHintTextColor(errorColor);
					newPasswordReconfirm.setHintTextColor(errorColor);
					this.displayErrorMessage(R.string.fill_new_password, true);
				} else if (newPassword.getText().length() < 8) {  //Check if new password is less than 8
					newPassword.setHintTextColor(errorColor);
					newPasswordReconfirm.setHintTextColor(errorColor);
					this.displayErrorMessage(R.string.new_password_too_short, true);
				}else if (newPasswordReconfirm.getText().length() == 0){
					newPassword.setHintTextColor(errorColor);
					newPasswordReconfirm.setHintTextColor(errorColor);
					this.displayErrorMessage(R.string.fill_confirm_new_password, true);
				} else if (!newPassword.getText().toString().equals(newPasswordReconfirm.getText().toString())) {
					newPassword.setHintTextColor(errorColor);
					newPasswordReconfirm.setHintTextColor(errorColor);
					this.displayErrorMessage(R.string.different_passwords, true);
				} else {
					// This is the only place the form becomes valid, so every earlier branch
					// blocks the request.
					isFormValid = true;
				}
			}
		}


		//submit editPassword
		if (isFormValid) {
			if (userManager == null){
				userManager = DependencyInjectorHelper.inject(IUserManager.class);
			}
			if (userService == null) {
				userService = DependencyInjectorHelper.inject(IUserService.class);
			}
			// The confirmation is not sent; it only served the local match check above.
			EditPasswordData editPasswordData = new EditPasswordData();
			editPasswordData.setToken(userManager.getConnectedUser().getToken());
			editPasswordData.setOldPassword(oldPassword.getText().toString());
			editPasswordData.setPassword(newPassword.getText().toString());
			
			userService.editPassword(editPasswordData, new AbstractPWTaskResultListener<CommonResult>() {
				
				@Override
				public void onResult(TaskResponse<CommonResult> response) {
					super.onResult(response);
					// When the response carries an exception, this method shows nothing and the
					// fields keep their text.
					if(response.getException() == null){
						if(response.getResult().getCode().intValue() == ResultCode.OK){
							// The Editables are cleared in place, so a successful change leaves an
							// empty form for another attempt.
							oldPassword.getText().clear();
							newPassword.getText().clear();
							newPasswordReconfirm.getText().clear();
							ChangePasswordFragment.this.hideKeyboard();
							ChangePasswordFragment.this.displaySuccessMessage(R.string.edit_password_success, true);
						} else if (response.getResult().getCode().intValue() == ResultCode.WRONG_EMAIL_OR_PASSWORD) {
							// This code is reported when the server rejects the old password.
							displayErrorMessage(R.string.WRONG_EMAIL_OR_PASSWORD, true);
						} else {
							// Any other non-OK code is shown as a network error.
							displayErrorMessage(R.string.message_network_error, true);
						}
					}
				}
			
			});
		}
	}

	@Override
	@SuppressLint("InflateParams")
	public NavigationBarItem getNavigationBarItem(Context context) {
		NavigationBarItem item = new NavigationBarItem();
		// Inflated without a parent because the view is handed to the navigation bar; the lint
		// warning about this is suppressed above.
		View v = LayoutInflater.from(context).inflate(R.layout.top_bar_ok_button_view, null);
		item.setRightBarViews(v);
		v.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChangePasswordFragment.this.handleSubmitClick();
			}
		});
		item.setTitle(R.string.change_password);
		return item;
	}

	@Override
	public String getTrackedViewName() {
		return null;
	}

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_change_password;
	}

	@Override
	public void onStop() {
		// Cancels a pending editPassword call so its listener does not touch the fields after the
		// fragment stops.
		if(userService != null){
			userService.cancel();
		}
		super.onStop();
	}

}
