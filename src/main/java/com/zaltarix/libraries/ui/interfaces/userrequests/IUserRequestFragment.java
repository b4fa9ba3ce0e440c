/*
 * Shows a UserRequest, with or without a completion listener, reports clicks by button index and
 * returns a boolean from each show.
 */
package com.zaltarix.libraries.ui.interfaces.userrequests;

import com.zaltarix.libraries.ui.classes.userrequests.UserRequest;

public interface IUserRequestFragment {

    UserRequest getUserRequest();

    boolean show(UserRequest userRequest);

    boolean show(UserRequest userRequest, IUserRequestCompletionListener completionListener);

    boolean isVisible();

    void clickedButton(int buttonIndex);
}
