package com.zaltarix.libraries.ui.interfaces.userrequests;

/**
 * Receives one of the IUserRequestButtonIndex values.
 */
public interface IUserRequestCompletionListener {

    /**
     * Callback called when user requests interface has completed
     *
     * @param buttonIndex index of the button clicked
     */
    void onComplete(int buttonIndex);
}
