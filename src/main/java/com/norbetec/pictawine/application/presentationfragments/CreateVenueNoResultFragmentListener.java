/*
 * Callback for the create-venue button on the no-result placeholder.
 */
package com.norbetec.pictawine.application.presentationfragments;

public interface CreateVenueNoResultFragmentListener {

    void onCreateVenueClick();
}
