package com.norbetec.pictawine.domains.classes.criterias;

import android.os.Parcelable;

import java.io.Serializable;
import java.util.Locale;

/**
 * Adds free-text search terms to the paged criteria. The search string is kept as given, including
 * null or empty.
 */
public class SearchCriteria extends RangeCriteria implements Serializable, Cloneable {

    /**
     * The class's serial version unique identifier
     */
    private static final long serialVersionUID = 1L;

    /**
     * The class's creator for Parcelable
     */
    public static final Parcelable.Creator<SearchCriteria> CREATOR = getCreator(SearchCriteria.class);

    /**
     * The search terms of elements to request
     */
    private String search_;

    /**
     * Constructs SearchCriteria with null variables
     */
    public SearchCriteria() {}

    /**
     * Constructs SearchCriteria with the specified parameters
     * @param search    The search terms of elements to request
     */
    public SearchCriteria(String search) {
        // This implicitly runs the no-argument RangeCriteria constructor, so offset, limit and
        // token start out null.
        search_ = search;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "SearchCriteria [search_=%s, #parent=%s]", search_, super.toString());
    }

    @Override
    public boolean equals(Object o) {
        boolean equals = (this == o);
        // Runs only after token, offset and limit have matched. Terms are compared
        // case-sensitively with String.equals.
        if (!equals && super.equals(o) && (o instanceof SearchCriteria)) {
            SearchCriteria convObj = (SearchCriteria) o;
            equals = (getSearch() != null) ? getSearch().equals(convObj.getSearch()) : getSearch() == convObj.getSearch();
        }
        return equals;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Returns the search terms of elements to request
     * @return  The search terms of elements to request
     */
    public String getSearch() {
        return this.search_;
    }

    /**
     * Changes the search terms of elements to request
     * @param v The new search terms of elements to request
     */
    public void setSearch(String v) {
        search_ = v;
    }
}
