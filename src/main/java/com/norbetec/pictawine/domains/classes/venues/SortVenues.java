/*
 * Two choices for how a venue list is ordered: unsorted, or by popularity.
 */
package com.norbetec.pictawine.domains.classes.venues;

public enum SortVenues {
    NO_SORT,
    POPULAR_VENUES_SORT
}
