package com.norbetec.pictawine.application.formfragments;

/**
 * This interface is for listener of an AbstractSelectionListFragment
 *
 */
public interface AbstractSelectionListFragmentListener {

    /**
     * selection is the chosen Parcelable item, and tag is the value from setListenerTag.
     */
    public void onSelectionReceived(Object selection, int tag);
}
