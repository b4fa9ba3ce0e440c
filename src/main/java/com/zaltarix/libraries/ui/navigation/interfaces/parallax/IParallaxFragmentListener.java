/*
 * Callbacks for header hiding and showing, both when starting and when complete.
 */
package com.zaltarix.libraries.ui.navigation.interfaces.parallax;

public interface IParallaxFragmentListener {
    void onHeaderStartedHiding();
    void onHeaderStartedShowing();
    void onHeaderFullyHidden();
    void onHeaderFullyShown();
}
