/*
 * Extends the native alert so that pressing the validate button on a UserRequestLink opens its
 * link through an ACTION_VIEW intent. show wraps the caller's listener: the caller is notified
 * first, and then, if auto exit is on (the constructor's default), the link is opened from the
 * current activity. The superclass's one-argument show calls this override with a null listener,
 * so both show paths get the wrapper.
 */
package com.zaltarix.libraries.ui.classes.alerts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.zaltarix.libraries.bootstrap.classes.applications.AbstractApplication;
import com.zaltarix.libraries.ui.classes.userrequests.UserRequest;
import com.zaltarix.libraries.ui.classes.userrequests.UserRequestLink;
import com.zaltarix.libraries.ui.interfaces.userrequests.IUserRequestButtonIndex;
import com.zaltarix.libraries.ui.interfaces.userrequests.IUserRequestCompletionListener;

public class NativeLinkAlertDialogFragment extends NativeAlertDialogFragment {

    private boolean allowsAutoExit;

    /**
     * Constructor
     */
    public NativeLinkAlertDialogFragment() {
        super();
        this.setAllowsAutoExit(true);
    }

    /**
     * Return the auto exit state.
     *
     * @return Auto exit state.
     */
    public boolean isAllowsAutoExit() {
        return this.allowsAutoExit;
    }

    @Override
    public UserRequestLink getUserRequest() {
        // The cast fails if a plain UserRequest is stored, and the method returns null when no
        // request is held.
        return (UserRequestLink) super.getUserRequest();
    }

    /**
     * Set the auto exit state.
     *
     * @param allowsAutoExit the new auto exit state
     */
    public void setAllowsAutoExit(boolean allowsAutoExit) {
        this.allowsAutoExit = allowsAutoExit;
    }

    /**
     * Exit the application to the current link.
     *
     * @param link              The link which should be open.
     */
    public void exitApp(String link) {
        // A null link or no current activity makes this do nothing; if no app handles the link,
        // startActivity throws ActivityNotFoundException.
        if(link != null) {
            Activity currentActivity = AbstractApplication.getSharedApplication().getCurrentActivity();
            if(currentActivity != null) {
                currentActivity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        }
    }

    @Override
    public boolean show(UserRequest userRequestLink, IUserRequestCompletionListener completionListener) {
        // The wrapper is installed even for a null listener, so auto exit still works without one.
        return super.show(userRequestLink, new IUserRequestCompletionListener() {
            @Override
            public void onComplete(int which) {
                if(completionListener != null) {
                    completionListener.onComplete(which);
                }
                // This runs inside clickedButton before the request is cleared, so the request is
                // still readable; the instanceof check keeps the cast in getUserRequest from
                // failing for a plain UserRequest.
                if (NativeLinkAlertDialogFragment.this.isAllowsAutoExit() && which == IUserRequestButtonIndex.VALIDATE_BUTTON && NativeLinkAlertDialogFragment.super.getUserRequest() instanceof UserRequestLink) {
                    NativeLinkAlertDialogFragment.this.exitApp(NativeLinkAlertDialogFragment.this.getUserRequest().getLink());
                }
            }
        });
    }
}
