package com.zaltarix.libraries.ui.interfaces.splashs;

import com.zaltarix.libraries.ui.classes.splashs.AbstractSplashFragment;

/**
 * Called once per splash fragment. A finished value of false means the splash was cancelled.
 */
public interface ISplashFragmentListener {

    /**
     * Is call when the splash fragment has finished his job
     *
     * @param splashFragment the splash fragment that finished his job
     * @param finished if return true, it means that the splash fragment was not cancelled
     */
    void splashFragmentFinished(AbstractSplashFragment splashFragment, boolean finished);

}
