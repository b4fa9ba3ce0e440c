/*
 * Asks the connected user for their own phone number, prefilling it from the device line number in
 * national format with spaces removed, and saves it with editProfile. On an OK result, it copies
 * the phone returned by the server into the cached connected user. It then asks the parent
 * PhoneContactFriendsFragment to present the logged variant. The parent is supplied through
 * newInstance, and onStop cancels a pending edit.
 */
package com.norbetec.pictawine.application.friends;

import android.content.Context;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.ui.component.classes.DGButton;
import com.zaltarix.libraries.ui.component.classes.DGEditText;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.messagebox.AbstractMessageBoxFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.domains.classes.data.UserData;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.classes.results.UserResult;
import com.norbetec.pictawine.domains.interfaces.profiles.IProfileService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

import java.util.Locale;

public class PhoneContactFriendsNotLoggedFragment extends AbstractMessageBoxFragment {

    /**
     * Parent that gets told to switch views after a successful save; it is null-checked before
     * use.
     */
    private PhoneContactFriendsFragment phoneContactFriendsFragment;
    private DGEditText phoneNumber;
    private DGButton submitButton;
    private IUserManager userManager;
    private IProfileService profileService;
    
    /**
     * The injected instance is given its parent here, so a successful save can trigger the switch.
     */
    public static PhoneContactFriendsNotLoggedFragment newInstance(PhoneContactFriendsFragment phoneContactFriendsFragment) {
        PhoneContactFriendsNotLoggedFragment pcfnlf = DependencyInjectorHelper.inject(PhoneContactFriendsNotLoggedFragment.class);
        pcfnlf.setPhoneContactFriendsFragment(phoneContactFriendsFragment);
        
        return pcfnlf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
       
        this.phoneNumber = this.searchView(R.id.fragment_phone_contact_friends_not_logged_phone_number, v, DGEditText.class);
        // When the line number is null, empty or unparsable, the field is left as the layout
        // defines it.
        TelephonyManager telManager = (TelephonyManager)getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        if (telManager.getLine1Number() != null && !telManager.getLine1Number().isEmpty()) {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            Locale locale = getResources().getConfiguration().locale;
            try {
                // The device locale's country is the default region; for example, "+33612345678"
                // formats to "06 12 34 56 78" and becomes "0612345678".
                this.phoneNumber.setText(phoneUtil.format(phoneUtil.parse(telManager.getLine1Number(), locale.getCountry()), PhoneNumberUtil.PhoneNumberFormat.NATIONAL).replaceAll("\\s+",""));
            } catch (NumberParseException e) {
               /*nothing to do*/
            }
        }

        this.submitButton = this.searchView(R.id.fragment_phone_contact_friends_not_logged_submit_button, v, DGButton.class);
        this.submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneContactFriendsNotLoggedFragment.this.handleSubmitButtonClick();
            }
        });
        
        return v;
    }

    /**
     * Empty text shows an error. Any other text is sent exactly as typed, with no local format
     * check. When no user is connected, nothing happens.
     */
    protected void handleSubmitButtonClick() {
        if (this.phoneNumber.getText().toString().isEmpty()) {
            this.displayErrorMessage(R.string.enter_a_phone_number, true);
        } else {
            if (this.userManager == null) {
                this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
            }

            if (this.userManager.getConnectedUser() != null) {
                if (this.profileService == null) {
                    this.profileService = DependencyInjectorHelper.inject(IProfileService.class);
                }

                UserData userData = new UserData();
                userData.setToken(this.userManager.getConnectedUser().getToken());
                userData.setPhone(this.phoneNumber.getText().toString());

                this.profileService.editProfile(userData, new AbstractPWTaskResultListener<UserResult>() {
                    @Override
                    public void onResult(TaskResponse<UserResult> response) {
                        super.onResult(response);

                        if (response.getException() == null) {
                            if (response.getResult().getCode().intValue() == ResultCode.OK) {
                                // The phone stored locally is the one the server returned, not the
                                // typed text.
                                PhoneContactFriendsNotLoggedFragment.this.userManager.getConnectedUser().setPhone(response.getResult().getUser().getPhone());
                                if (PhoneContactFriendsNotLoggedFragment.this.phoneContactFriendsFragment != null) {
                                    PhoneContactFriendsNotLoggedFragment.this.phoneContactFriendsFragment.presentLoggedFragment();
                                }
                            } else {
                                // A non-OK code and an exception both show the same network error.
                                PhoneContactFriendsNotLoggedFragment.this.displayErrorMessage(R.string.message_network_error,true);
                            }
                        } else {
                            PhoneContactFriendsNotLoggedFragment.this.displayErrorMessage(R.string.message_network_error,true);
                        }
                    }

                });
            }
        }
    }

    public void setPhoneContactFriendsFragment(PhoneContactFriendsFragment phoneContactFriendsFragment) {
        this.phoneContactFriendsFragment = phoneContactFriendsFragment;
    }

    @Override
    public String getTrackedViewName() {
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_phone_contact_friends_not_logged;
    }

    /**
     * Cancels a pending profile edit; the service exists only after a submit has injected it.
     */
    @Override
    public void onStop() {
        if (this.profileService != null) {
            this.profileService.cancel();
        }
        super.onStop();
    }
}
