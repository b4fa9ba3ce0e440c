/*
 * Callback for the next-step action, saying whether another picture may be taken.
 */
package com.norbetec.pictawine.application.posts;

public interface IPictureFilterPopupFragmentListener {
    public void handleNextStepClick(boolean canTakeAnotherPicture);
}
