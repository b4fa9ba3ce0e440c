package com.norbetec.pictawine.application.share;

/**
 * Implemented by the screens that open PostContextMenuFragment; they act on the item the menu was
 * opened for.
 */
public interface IShareSelectFragmentListener {

    /**
     * Method called when the item must be shared on Facebook
     */
    void onShareFacebook();

    /**
     * Method called when the item must be shared on Twitter
     */
    void onShareTwitter();

    /**
     * Method called when the item must be reported
     */
    void onReport();

    /**
     * Method called when the item must be edited
     */
    void onEdit();
}
