/*
 * Callback for the create-wine button on the no-result placeholder.
 */
package com.norbetec.pictawine.application.presentationfragments;

public interface CreateWineNoResultFragmentListener {

    void onCreateWineClick();
}
