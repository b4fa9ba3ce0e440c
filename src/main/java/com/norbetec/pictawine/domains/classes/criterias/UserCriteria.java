package com.norbetec.pictawine.domains.classes.criterias;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * Paged criteria for one user. Its user id is a separate field from the like-named ones in
 * TimelineCriteria and WineCriteria.
 */
public class UserCriteria extends RangeCriteria implements Serializable, Cloneable {

    /**
     * The class's serial version unique identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The class's creator for Parcelable
     */
    public static final Parcelable.Creator<UserCriteria> CREATOR = getCreator(UserCriteria.class);

    /**
     * The identifier of the user
     */
    private Integer userId_;

    /**
     * Constructs UserCriteria with null variables
     */
    public UserCriteria() {}

    /**
     * Constructs UserCriteria with the specified parameters
     * @param userId    The identifier of the user
     */
    public UserCriteria(Integer userId) {
        // This implicitly runs RangeCriteria(), so offset, limit and token start null.
        userId_ = userId;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "UserCriteria [userId_=%s, #parent=%s]", userId_, super.toString());
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = (this == o);
        if (!equals && super.equals(o) && (o instanceof UserCriteria)) {
            UserCriteria convObj = (UserCriteria) o;
            // Runs only once token, offset and limit have matched; a null id matches only null.
            equals = (getUserId() != null) ? getUserId().equals(convObj.getUserId()) : getUserId() == convObj.getUserId();
        }
        return equals;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Returns the identifier of the user
     * @return  The identifier of the user
     */
    public Integer getUserId() {
        return this.userId_;
    }

    /**
     * Changes the identifier of the user
     * @param v The new identifier of the user
     */
    public void setUserId(Integer v) {
        userId_ = v;
    }
}
