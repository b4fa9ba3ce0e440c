/*
 * Listener with one callback that receives the finished splash navigation controller instance as
 * its argument.
 */
package com.zaltarix.libraries.ui.navigation.interfaces.splashs;

import com.zaltarix.libraries.ui.navigation.classes.splashs.AbstractSplashNavigationFragmentController;

public interface ISplashNavigationFragmentControllerListener {

    void splashNavigationControllerDidFinish(AbstractSplashNavigationFragmentController splashNavigationFragmentController);
}
