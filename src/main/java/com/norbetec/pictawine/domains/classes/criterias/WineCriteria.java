package com.norbetec.pictawine.domains.classes.criterias;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * Search criteria for a single wine, with optional user and post filters. Any of the three ids may
 * be null.
 */
public class WineCriteria extends SearchCriteria implements Serializable, Cloneable {

    /**
     * The class's serial version unique identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The class's creator for Parcelable
     */
    public static final Parcelable.Creator<WineCriteria> CREATOR = getCreator(WineCriteria.class);

    /**
     * The id of wine to search
     */
    private Integer wineId_;

    /**
     * The identifier of the user
     */
    private Integer userId_;

    /**
     * The post identifier
     */
    private Integer postId_;

    /**
     * Constructs WineCriteria with null variables
     */
    public WineCriteria() {}

    /**
     * Constructs WineCriteria with the specified parameters
     * @param wineId    The id of wine to search
     * @param userId    The identifier of the user
     * @param postId    The post identifier
     */
    public WineCriteria(Integer wineId, Integer userId, Integer postId) {
        // Stored as given. The implicit SearchCriteria() call leaves search, offset, limit and
        // token null.
        wineId_ = wineId;
        userId_ = userId;
        postId_ = postId;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "WineCriteria [wineId_=%s, userId_=%s, postId_=%s, #parent=%s]", wineId_, userId_, postId_, super.toString());
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = (this == o);
        if (!equals && super.equals(o) && (o instanceof WineCriteria)) {
            WineCriteria convObj = (WineCriteria) o;
            // Compared in the order wine, user, post, stopping at the first mismatch.
            // Integer.equals compares values, and null matches only null. This runs only after the
            // inherited search, range and token fields have matched.
            equals = ((getWineId() != null) ? getWineId().equals(convObj.getWineId()) : getWineId() == convObj.getWineId())
                && ((getUserId() != null) ? getUserId().equals(convObj.getUserId()) : getUserId() == convObj.getUserId())
                && ((getPostId() != null) ? getPostId().equals(convObj.getPostId()) : getPostId() == convObj.getPostId());
        }
        return equals;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Returns the id of wine to search
     * @return  The id of wine to search
     */
    public Integer getWineId() {
        return this.wineId_;
    }

    /**
     * Changes the id of wine to search
     * @param v The new id of wine to search
     */
    public void setWineId(Integer v) {
        wineId_ = v;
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

    /**
     * Returns the post identifier
     * @return  The post identifier
     */
    public Integer getPostId() {
        return this.postId_;
    }

    /**
     * Changes the post identifier
     * @param v The new post identifier
     */
    public void setPostId(Integer v) {
        postId_ = v;
    }
}
