package com.norbetec.pictawine.domains.classes.criterias;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * Token plus user id, without paging. Unlike UserCriteria, it carries no offset or limit.
 */
public class UserIdentifiableCriteria extends TokenCriteria implements Serializable, Cloneable {

    /**
     * The class's serial version unique identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The class's creator for Parcelable
     */
    public static final Parcelable.Creator<UserIdentifiableCriteria> CREATOR = getCreator(UserIdentifiableCriteria.class);

    /**
     * The identifier of user
     */
    private Integer userId_;

    /**
     * Constructs UserIdentifiableCriteria with null variables
     */
    public UserIdentifiableCriteria() {}

    /**
     * Constructs UserIdentifiableCriteria with the specified parameters
     * @param userId    The identifier of user
     */
    public UserIdentifiableCriteria(Integer userId) {
        userId_ = userId;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "UserIdentifiableCriteria [userId_=%s, #parent=%s]", userId_, super.toString());
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = (this == o);
        // The parent check here covers the token only, so two instances match when token and user
        // id both match.
        if (!equals && super.equals(o) && (o instanceof UserIdentifiableCriteria)) {
            UserIdentifiableCriteria convObj = (UserIdentifiableCriteria) o;
            // Integer.equals compares values, so two separately boxed 1000s still match; null
            // matches only null.
            equals = (getUserId() != null) ? getUserId().equals(convObj.getUserId()) : getUserId() == convObj.getUserId();
        }
        return equals;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Returns the identifier of user
     * @return  The identifier of user
     */
    public Integer getUserId() {
        return this.userId_;
    }

    /**
     * Changes the identifier of user
     * @param v The new identifier of user
     */
    public void setUserId(Integer v) {
        userId_ = v;
    }
}
