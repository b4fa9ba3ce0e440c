package com.zaltarix.libraries.network.interfaces.callbacks;

import com.zaltarix.libraries.network.classes.callbacks.CallbackWebViewDialogFragment;

import java.net.URL;

/**
 * Listener of a {@link CallbackWebViewDialogFragment}.
 */
public interface ICallbackWebViewDialogFragmentListener {

    /**
     * Called when the web view is about to load a URL that begins with the callback URL.
     *
     * @param callbackWebViewDialogFragment the fragment
     * @param responseURL                   the URL received
     */
    void onResponseURLReceived(CallbackWebViewDialogFragment callbackWebViewDialogFragment, URL responseURL);

    /**
     * Called when the user cancels the fragment.
     *
     * @param callbackWebViewDialogFragment the fragment
     */
    void onCancel(CallbackWebViewDialogFragment callbackWebViewDialogFragment);
}
