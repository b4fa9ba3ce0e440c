/*
 * Wraps a list of User values in a CommonResult, with the Parcelable creator from the parent's
 * getCreator. The list field starts null, and addUser creates an ArrayList on first use. While the
 * list is still null, the lookup and remove methods return false or null, or do nothing. getUsers
 * returns the live list, so changes made through it show up here.
 */
package com.norbetec.pictawine.domains.classes.results;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.users.User;

import java.util.Locale;

public class UsersResult extends CommonResult implements java.io.Serializable, Cloneable {
    
    /* <properties> */
    private static final long serialVersionUID = 1L;
    public static final Parcelable.Creator<UsersResult> CREATOR = getCreator(UsersResult.class);
    
    private java.util.List<User> users_;
    /* </properties> */

    /* <constructors> */
    public UsersResult() {
    }
    public UsersResult(java.util.List<User> users) {
        // The given list is kept by reference rather than copied as setUsers does, so addUser and
        // removeUser edit the caller's list too.
        this.users_ = users;
    }
    /* </constructors> */

    /* <methods> */
    @Override
    public String toString() {
        return String.format(Locale.US, "UsersResult [users_=%s, #parent=%s]", this.users_, super.toString());
    }
    
    @Override
    public boolean equals(Object obj) {
        boolean result = this == obj;
        if (!result && super.equals(obj) && obj instanceof UsersResult) {
            UsersResult convObj = (UsersResult)obj;
            result = getUsers() != null ? getUsers().equals(convObj.getUsers()) : getUsers() == convObj.getUsers();
        }
            return result;
    }
    
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public java.util.List<User> getUsers() {
        return this.users_;
    }

    public void setUsers(java.util.List<User> v) {
        this.users_ = new java.util.ArrayList<User>(v);
    }

    public boolean containsUser(User user) {
        return this.users_ != null ? this.users_.contains(user) : false;
    }

    public void addUser(User user) {
        if (this.users_ == null) {
            this.users_ = new java.util.ArrayList<User>();
        }
        this.users_.add(user);
    }

    public User getUser(int index) {
        // A null list gives null; otherwise List.get applies, so with two users index 2 throws
        // IndexOutOfBoundsException.
        return this.users_ != null ? this.users_.get(index) : null;
    }

    public void removeUser(User user) {
        if (this.users_ != null) {
            // List.remove(Object) drops only the first element equal to user, so a user added
            // twice is still present after one call.
            this.users_.remove(user);
        }
    }

    public void removeAllUsers() {
        if (this.users_ != null) {
            this.users_.clear();
        }
    }
    /* </methods> */
}

// vi:ai:tabstop=4 shiftwidth=4 expandtab
