/*
 * Splash fragment that only chooses the fragment_splash_version_image layout and leaves all other
 * behaviour to its parent class.
 */
package com.norbetec.pictawine.application.splash;

import com.zaltarix.libraries.ui.classes.splashs.AbstractSplashVersionImageFragment;
import com.norbetec.pictawine.R;

public class SplashVersionImageFragment  extends AbstractSplashVersionImageFragment {

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_splash_version_image;
    }
}
