/*
 * Shows a UserRequest as a platform AlertDialog on the application's current activity and reports
 * the chosen button index to a completion listener. show stores the request and listener, builds
 * the dialog from the request's title, detail and button titles, and marks the fragment visible.
 * The positive, neutral and negative buttons and a cancel all go through clickedButton, which
 * notifies the listener and then clears the request and the visible flag. Only one request is held
 * at a time, so a second show replaces the stored request and listener.
 */
package com.zaltarix.libraries.ui.classes.alerts;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.zaltarix.libraries.bootstrap.classes.applications.AbstractApplication;
import com.zaltarix.libraries.ui.classes.userrequests.UserRequest;
import com.zaltarix.libraries.ui.interfaces.userrequests.IUserRequestButtonIndex;
import com.zaltarix.libraries.ui.interfaces.userrequests.IUserRequestCompletionListener;
import com.zaltarix.libraries.ui.interfaces.userrequests.IUserRequestFragment;

import java.util.List;

public class NativeAlertDialogFragment implements IUserRequestFragment {

    private UserRequest userRequest;
    private boolean visible;
    private IUserRequestCompletionListener completionListener;

    @Override
    public UserRequest getUserRequest() {
        return this.userRequest;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }

    @Override
    public void clickedButton(int identifier) {
        // The listener runs before the request is cleared, so it can still read getUserRequest;
        // afterwards no request is held until the next show.
        if(this.completionListener != null) {
            this.completionListener.onComplete(identifier);
        }
        this.userRequest = null;
        this.visible = false;
    }

    @Override
    public boolean show(UserRequest userRequest) {
        return this.show(userRequest, null);
    }

    @Override
    public boolean show(UserRequest userRequest, IUserRequestCompletionListener listener) {
        // A null request returns false and shows nothing, but it still overwrites the previous
        // request and listener with null.
        boolean canShow = true;
        this.userRequest = userRequest;
        this.completionListener = listener;
        if(this.userRequest != null) {
            // The dialog is tied to whichever activity the shared application reports as current
            // at this moment.
            AlertDialog.Builder builder = new AlertDialog.Builder(AbstractApplication.getSharedApplication().getCurrentActivity());
            if(this.userRequest.getTitle() != null) {
                builder.setTitle(this.userRequest.getTitle());
            }
            if (this.userRequest.getDetail() != null) {
                builder.setMessage(this.userRequest.getDetail());
            }
            // Back press and outside touch can dismiss the dialog only when the cancel title is
            // non-empty; for example, a title of "" disables cancelling, yet the negative button
            // below is still added with empty text.
            builder.setCancelable(userRequest.getCancelButtonTitle() != null && !userRequest.getCancelButtonTitle().isEmpty());
            // A dismissal by back or outside touch is reported as the cancel button
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {

                @Override
                public void onCancel(DialogInterface dialog) {
                    NativeAlertDialogFragment.this.clickedButton(IUserRequestButtonIndex.CANCEL_BUTTON);
                }
            });

            // Maps dialog buttons to button indices
            DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    switch (which) {
                        case DialogInterface.BUTTON_POSITIVE :
                            NativeAlertDialogFragment.this.clickedButton(IUserRequestButtonIndex.VALIDATE_BUTTON);
                            break;
                        case DialogInterface.BUTTON_NEUTRAL :
                            NativeAlertDialogFragment.this.clickedButton(IUserRequestButtonIndex.FIRST_OTHER_BUTTON);
                            break;
                        case DialogInterface.BUTTON_NEGATIVE :
                            NativeAlertDialogFragment.this.clickedButton(IUserRequestButtonIndex.CANCEL_BUTTON);
                            break;
                        default:
                            break;
                    }
                }
            };

            // The positive button is set unconditionally with the validate title.
            builder.setPositiveButton(userRequest.getValidateButtonTitle(), dialogListener);
            // Only the first other button is shown
            List<String> childButtons = this.userRequest.getOtherButtonTitles();
            // A null or empty list leaves the neutral slot unused; for example, titles ["Later",
            // "Never"] give one neutral "Later" button reported as FIRST_OTHER_BUTTON.
            if (childButtons != null) {
                int childButtonCount = childButtons.size();
                if (childButtonCount > 0) {
                    builder.setNeutralButton(childButtons.get(0), dialogListener);
                }
            }

            // The negative button needs only a non-null title, whereas cancelability also needs it
            // to be non-empty.
            if(this.userRequest.getCancelButtonTitle() != null) {
                builder.setNegativeButton(this.userRequest.getCancelButtonTitle(), dialogListener);
            }
            // visible is set before showing and is reset only through clickedButton, so it stays
            // true if the dialog goes away without a click or cancel.
            this.visible = true;
            builder.create().show();
        } else {
            canShow = false;
        }
        return canShow;
    }
}
