/*
 * Carries the version of an available update and the user request link to show for it. It is
 * parcelable through the shared AbstractParcelable creator and also serializable.
 */
package com.zaltarix.libraries.ui.classes.updaters;

import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;
import com.zaltarix.libraries.ui.classes.userrequests.UserRequestLink;

import java.io.Serializable;

public class Update extends AbstractParcelable implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Android requires a public static field named CREATOR for Parcelable types, and here it is
     * built from this class by getCreator.
     */
    public static final Parcelable.Creator<Update> CREATOR = getCreator(Update.class);

    private String version;

    private UserRequestLink userRequestLink;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public UserRequestLink getUserRequestLink() {
        return userRequestLink;
    }

    public void setUserRequestLink(UserRequestLink userRequestLink) {
        this.userRequestLink = userRequestLink;
    }

    @Override
    public String toString() {
        return String.format("Update [version=%s, userRequestLink=%s]", this.version, this.userRequestLink);
    }

}
