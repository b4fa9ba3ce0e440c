/*
 * Button index constants shared by user request dialogs and completion callbacks.
 */
package com.zaltarix.libraries.ui.interfaces.userrequests;

public interface IUserRequestButtonIndex {

    int CANCEL_BUTTON = 0;
    int VALIDATE_BUTTON = 1;
    int FIRST_OTHER_BUTTON = 2;

}
