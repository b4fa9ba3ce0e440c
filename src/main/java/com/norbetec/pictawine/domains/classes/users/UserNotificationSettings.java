/*
 * Holds one notification preference: a type code with separate mail and push flags, all nullable
 * objects. Equality looks only at the type, so the User lists treat two settings with the same
 * type as the same entry. It can be carried in Android parcels via CREATOR and in Java
 * serialization.
 */
package com.norbetec.pictawine.domains.classes.users;

import android.os.Parcelable;

import com.zaltarix.libraries.foundation.classes.parcelables.AbstractParcelable;

import java.io.Serializable;
import java.util.Locale;

//--------------------------------------------------------------------------------------------------
// DEFINITION
//--------------------------------------------------------------------------------------------------

@SuppressWarnings("JavaDoc")
public class UserNotificationSettings extends AbstractParcelable implements Serializable, Cloneable {

        //==========
        // Fields
        //==========

    /**
     * serialVersionUID.
     */
    private static final long serialVersionUID = 1L;

    /**
     * CREATOR
     */
    public static final Parcelable.Creator<UserNotificationSettings> CREATOR = getCreator(UserNotificationSettings.class);

    /**
     * The only field equals compares; the no-argument constructor sets it to 1.
     */
    private Integer type_;
    private Boolean mail_;
    private Boolean push_;

        //==========
        // Override
        //==========

    @Override public String toString() {
        return String.format(Locale.US, "UserNotificationSettings [type_=%s, mail_=%s, push_=%s]", type_, mail_, push_);
    }

    @Override public boolean equals(Object obj) {
        // Starts as true so that comparing an object with itself needs no further checks.
        boolean result = true;
        if (this != obj) {
            if (obj instanceof UserNotificationSettings) {
                UserNotificationSettings convObj = (UserNotificationSettings) obj;
                // Two null types count as equal; otherwise Integer.equals decides, so (3, true,
                // true) equals (3, false, null), while (null, ...) does not equal (3, ...).
                if (getType() == null ? convObj.getType() != null : !getType().equals(convObj.getType())) {
                    result = false;
                }
            } else {
                // Anything that is not a UserNotificationSettings, null included, is unequal.
                result = false;
            }
        }
        return result;
    }

    //--------------------------------------------------------------------------------------------------
    // METHODS
    //--------------------------------------------------------------------------------------------------

        //==================================
        // Constructor & cloning & copying
        //==================================

    public UserNotificationSettings() {
        // mail_ and push_ stay null here, so getMail and getPush can return null.
        type_ = 1;
    }

    /**
     * Stores the values as given, nulls included.
     */
    public UserNotificationSettings(Integer type, Boolean mail, Boolean push) {
        type_ = type;
        mail_ = mail;
        push_ = push;
    }

    /**
     * Adds nothing to the parent's clone; the result is typed Object and must be cast.
     */
    @Override public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

        //============
        // Accessors
        //============

    public Integer getType() {
        return type_;
    }

    public void setType(Integer type) {
        type_ = type;
    }

    public Boolean getMail() {
        return mail_;
    }

    public void setMail(Boolean mail) {
        mail_ = mail;
    }

    public Boolean getPush() {
        return push_;
    }

    public void setPush(Boolean push) {
        push_ = push;
    }
}
