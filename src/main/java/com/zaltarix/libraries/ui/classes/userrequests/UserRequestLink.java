/*
 * Adds a link string to a user request, set either directly or from a string resource. Update
 * holds one of these to show when a newer version is found.
 */
package com.zaltarix.libraries.ui.classes.userrequests;

import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.applications.SharedApplicationContext;

public class UserRequestLink extends UserRequest {

    private static final long serialVersionUID = 1L;

    public static final Parcelable.Creator<UserRequestLink> CREATOR = getCreator(UserRequestLink.class);

    private String link;

    public String getLink() {
        return link;
    }

    public void setLink(String linkStr) {
        link = linkStr;
    }

    /**
     * The resource id is resolved to its string right away and stored like a directly set link.
     */
    public void setLink(int LinkId) {
        this.setLink(SharedApplicationContext.getSharedApplicationContext().getString(LinkId));
    }

    @Override
    public String toString() {
        return String.format("UserRequestLink [link=%s, parent=%s]", this.link, super.toString());
    }

}
