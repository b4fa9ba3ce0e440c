package com.norbetec.pictawine.domains.classes.criterias;

import android.os.Parcelable;

import com.norbetec.pictawine.domains.classes.friends.SortFriends;

import java.io.Serializable;
import java.util.Locale;

public class SearchFriendsCriteria extends SearchCriteria implements Serializable, Cloneable {

    /**
     * The class's serial version unique identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The class's creator for Parcelable
     */
    public static final Parcelable.Creator<SearchFriendsCriteria> CREATOR = getCreator(SearchFriendsCriteria.class);

    /**
     * The order will be applied on the collection
     */
    private SortFriends sort_;

    /**
     * Constructs SearchFriendsCriteria with default variables
     */
    public SearchFriendsCriteria() {
        // Defaults to NO_SORT so a fresh instance always has a sort value. Search, range and token
        // stay null.
        sort_ = SortFriends.NO_SORT;
    }

    /**
     * Constructs SearchFriendsCriteria with the specified parameters
     * @param sort  The order will be applied on the collection
     */
    public SearchFriendsCriteria(SortFriends sort) {
        // Stored as given, so passing null leaves the sort null rather than NO_SORT.
        sort_ = sort;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "SearchFriendsCriteria [sort_=%s, #parent=%s]", sort_, super.toString());
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = (this == o);
        if (!equals && super.equals(o) && (o instanceof SearchFriendsCriteria)) {
            SearchFriendsCriteria convObj = (SearchFriendsCriteria) o;
            // Sorts are compared with ==, so only the same instance matches and null matches only
            // null.
            equals = (getSort() == convObj.getSort());
        }
        return equals;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Returns the order will be applied on the collection
     * @return  The order will be applied on the collection
     */
    public SortFriends getSort() {
        return this.sort_;
    }

    /**
     * Changes the order will be applied on the collection
     * @param v The new order will be applied on the collection
     */
    public void setSort(SortFriends v) {
        sort_ = v;
    }
}
