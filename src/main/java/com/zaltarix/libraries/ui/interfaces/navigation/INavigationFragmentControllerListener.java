package com.zaltarix.libraries.ui.interfaces.navigation;

import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;

/**
 * Gets a call before a pushed or popped fragment appears and another once it is shown. The
 * animated flag says whether the change is animated.
 */
public interface INavigationFragmentControllerListener {

    /**
     * Is call when the fragment controller is in the method pushFragment or popFragment
     *
     * @param fragmentController
     * @param fragment the fragment that will appear
     * @param animated true if action is performed using animation
     */
    void navigationFragmentWillDisplayFragment(INavigationFragmentController fragmentController, AbstractFragment fragment, boolean animated);

    /**
     * Is call when the fragment is displayed in the method pushFragment or popFragment
     *
     * @param fragmentController
     * @param fragment the fragment that appears
     * @param animated true if action is performed using animation
     */
    void navigationFragmentDidDisplayFragment(INavigationFragmentController fragmentController, AbstractFragment fragment, boolean animated);
}
