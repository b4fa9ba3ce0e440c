/*
 * Callback run when the reload button of NoConnectionFragment is tapped.
 */
package com.norbetec.pictawine.application.presentationfragments;

public interface INoConnectionFragmentListener {
    void onReload();
}
