/*
 * Carries one User alongside the state held by CommonResult, with a Parcelable creator taken from
 * the parent's getCreator. The constructor and setUser store the reference as given, and equals,
 * toString and clone build on the parent's versions.
 */
package com.norbetec.pictawine.domains.classes.results;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.users.User;

import java.util.Locale;

public class UserResult extends CommonResult implements java.io.Serializable, Cloneable {
    
    /* <properties> */
    private static final long serialVersionUID = 1L;
    public static final Parcelable.Creator<UserResult> CREATOR = getCreator(UserResult.class);
    
    private User user_;
    /* </properties> */

    /* <constructors> */
    public UserResult() {
    }
    public UserResult(User user) {
        this.user_ = user;
    }
    /* </constructors> */

    /* <methods> */
    @Override
    public String toString() {
        return String.format(Locale.US, "UserResult [user_=%s, #parent=%s]", this.user_, super.toString());
    }
    
    @Override
    public boolean equals(Object obj) {
        boolean result = this == obj;
        if (!result && super.equals(obj) && obj instanceof UserResult) {
            UserResult convObj = (UserResult)obj;
            // Both sides must already pass the parent's equals. Then a null user matches only
            // another null user; otherwise User.equals decides.
            result = getUser() != null ? getUser().equals(convObj.getUser()) : getUser() == convObj.getUser();
        }
            return result;
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException {
        // The user field gets no separate copy here; the result is whatever the parent's clone
        // returns.
        return super.clone();
    }

    public User getUser() {
        return this.user_;
    }

    public void setUser(User v) {
        this.user_ = v;
    }
    /* </methods> */
}

// vi:ai:tabstop=4 shiftwidth=4 expandtab
