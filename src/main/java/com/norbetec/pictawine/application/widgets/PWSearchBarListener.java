/*
 * Callbacks from PWSearchBar; a null text means it was shorter than the threshold.
 */
package com.norbetec.pictawine.application.widgets;

public interface PWSearchBarListener {

    void onSearchRequested(String text);

    void onSearchFieldTextChanged(String text);
}
