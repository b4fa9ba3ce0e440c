/*
 * Callback interface whose single method reports the end of a content scroll.
 */
package com.zaltarix.libraries.ui.navigation.interfaces.parallax;

public interface IParallaxContentScrollListener {
    void onScrollEnd();
}
