/*
 * Callback that receives the edited text together with the caller's tag.
 */
package com.norbetec.pictawine.application.formfragments;

public interface TextFragmentListener {
    void onTextReceived(String text, int requestTag);
}
