/*
 * Shows a contact form, checks the required email, subject and message when the submit button is
 * clicked, and sends the values with the connected user's token through the contact service.
 * Failed checks recolour the hints of the fields at fault and show an error message; last name and
 * first name are optional and never block sending. The service reply either empties the form and
 * shows a success message or maps the result code to an error message. Stopping the fragment asks
 * the service to cancel its pending work.
 */
package com.norbetec.pictawine.application.contactus;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.tasks.TaskResponse;
import com.zaltarix.libraries.foundation.classes.utils.StringUtils;
import com.zaltarix.libraries.ui.classes.navigation.NavigationBarItem;
import com.zaltarix.libraries.ui.component.classes.DGButton;
import com.zaltarix.libraries.ui.component.classes.DGEditText;
import com.zaltarix.libraries.ui.component.classes.DGTextView;
import com.norbetec.pictawine.R;
import com.norbetec.pictawine.application.messagebox.AbstractMessageBoxFragment;
import com.norbetec.pictawine.application.tasks.AbstractPWTaskResultListener;
import com.norbetec.pictawine.domains.classes.data.ContactUsData;
import com.norbetec.pictawine.domains.classes.results.CommonResult;
import com.norbetec.pictawine.domains.classes.results.ResultCode;
import com.norbetec.pictawine.domains.interfaces.contacts.IContactService;
import com.norbetec.pictawine.domains.interfaces.users.IUserManager;

public class ContactUsFragment extends AbstractMessageBoxFragment {
    private DGEditText lastname;
    private DGEditText firstname;
    private DGEditText email;
    private DGEditText subject;
    private DGEditText message;
    private DGButton submitButton;
    private DGTextView messageLabel;


    /**
     * Both services are injected in onCreateView only when still null, so values set on the
     * fragment beforehand are kept.
     */
    private IUserManager userManager;
    private IContactService contactService;

    /**
     * Built through the dependency injector rather than a constructor, so injected collaborators
     * can be supplied the same way for every screen.
     */
    public static ContactUsFragment newInstance() {
        return DependencyInjectorHelper.inject(ContactUsFragment.class);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class returns the root view, and every widget below is looked up inside it, so
        // the fields exist only once this method has run.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        if (this.userManager == null) {
            this.userManager = DependencyInjectorHelper.inject(IUserManager.class);
        }
        if (this.contactService == null) {
            this.contactService = DependencyInjectorHelper.inject(IContactService.class);
        }
        // Each lookup names the widget class expected at that id in the fragment_contact_us layout
        // returned by getLayoutRes.
        lastname = this.searchView(R.id.fragment_contact_us_lastname, v, DGEditText.class);
        firstname = this.searchView(R.id.fragment_contact_us_firstname, v, DGEditText.class);
        email = this.searchView(R.id.fragment_contact_us_email, v, DGEditText.class);
        subject = this.searchView(R.id.fragment_contact_us_subject, v, DGEditText.class);
        messageLabel = this.searchView(R.id.fragment_contact_us_message_label, v, DGTextView.class);
        message = this.searchView(R.id.fragment_contact_us_message, v, DGEditText.class);
        submitButton = this.searchView(R.id.fragment_contact_us_submit_button, v, DGButton.class);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleFormSubmit();
            }
        });
        return v;
    }

    protected void handleFormSubmit() {
        // Starts true and is cleared by any failing check; every check still runs, so all wrong
        // fields are flagged in a single pass.
        boolean isFormValid = true;
        int errorColor = getResources().getColor(R.color.pw_red);
        int okColor =  getResources().getColor(R.color.pw_gray_text_color);

        //Reformatting hint colors
        email.setHintTextColor(okColor);
        subject.setHintTextColor(okColor);
        messageLabel.setHintTextColor(okColor);

        // When all three required fields are empty, one combined message is shown instead of three
        // separate ones; an untouched form therefore flags email, subject and the message label
        // together.
        if (email.getText().length() == 0 && subject.getText().length() == 0 && message.getText().length() == 0) {
            //All not set
            isFormValid = false;
            email.setHintTextColor(errorColor);
            subject.setHintTextColor(errorColor);
            messageLabel.setHintTextColor(errorColor);
            this.displayErrorMessage(R.string.fill_all_marked_fields, true);
        } else {
            // Check email
            if (email.getText().length() == 0) {
                isFormValid = false;
                email.setHintTextColor(errorColor);
                this.displayErrorMessage(R.string.fill_email, true);
            } else {
                // Only a non-empty email reaches the format check, so an empty field gives
                // fill_email and never invalid_email.
                if (!StringUtils.isEmail(email.getText())) {
                    isFormValid = false;
                    email.setHintTextColor(errorColor);
                    this.displayErrorMessage(R.string.invalid_email, true);
                }
            }

            // Check subject
            if (subject.getText().length() == 0) {
                isFormValid = false;
                subject.setHintTextColor(errorColor);
                this.displayErrorMessage(R.string.fill_subject, true);
            }

            // Check message
            if (message.getText().length() == 0) {
                isFormValid = false;
                // A missing message is flagged on the hint colour of its label, the same widget
                // that is reset to okColor at the top.
                messageLabel.setHintTextColor(errorColor);
                this.displayErrorMessage(R.string.fill_message, true);
            }
        }
        if (isFormValid) {
            // Send contact request
            ContactUsData contactUsData = new ContactUsData();
            // Requires a connected user in the user manager; its token goes with the request.
            contactUsData.setToken(userManager.getConnectedUser().getToken());
            // Names are set only when something was typed, so blank fields stay unset on
            // ContactUsData instead of being sent as empty strings.
            if(lastname.getText().length() > 0) {
                contactUsData.setLastname(lastname.getText().toString());
            }
            if(firstname.getText().length() > 0) {
                contactUsData.setFirstname(firstname.getText().toString());
            }
            contactUsData.setEmail(email.getText().toString());
            contactUsData.setSubject(subject.getText().toString());
            contactUsData.setMessage(message.getText().toString());

            this.contactService.contactUs(contactUsData, new AbstractPWTaskResultListener<CommonResult>() {
                @Override
                public void onResult(TaskResponse<CommonResult> aReponse) {
                    super.onResult(aReponse);

                    // Only a response without an exception is turned into a message here; a
                    // response carrying an exception gets no message from this method.
                    if (aReponse.getException() == null) {
                        // Success
                        switch (aReponse.getResult().getCode().intValue()) {
                            // Success empties all five fields and hides the keyboard, leaving the
                            // form ready for another request.
                            case ResultCode.OK:
                                lastname.getText().clear();
                                firstname.getText().clear();
                                email.getText().clear();
                                subject.getText().clear();
                                message.getText().clear();
                                hideKeyboard();
                                displaySuccessMessage(R.string.contact_success, true);
                                break;
                            case ResultCode.MALFORMATED_EMAIL:
                                displayErrorMessage(R.string.MALFORMATED_EMAIL, true);
                                break;
                            // Any code other than OK and MALFORMATED_EMAIL is shown as a network
                            // error.
                            default:
                                displayErrorMessage(R.string.message_network_error, true);
                        }
                    }
                }
            });
        }
    }

    @Override
    public NavigationBarItem getNavigationBarItem(Context context) {
        NavigationBarItem item = new NavigationBarItem();
        item.setTitle(R.string.title_contact);
        return item;
    }

    @Override
    public String getTrackedViewName() {
        return "Contact Us";
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_contact_us;
    }

    @Override
    public void onStop() {
        // The service is still null if onCreateView never ran, because it is only injected there.
        if (this.contactService != null){
            this.contactService.cancel();
        }
        super.onStop();
    }
}
