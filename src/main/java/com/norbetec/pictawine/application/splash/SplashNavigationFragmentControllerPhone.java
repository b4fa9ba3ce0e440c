/*
 * Phone splash controller that shows a fixed sequence of splash fragments one after another, then
 * tells its listener the sequence is over. After the parent class builds the view, the first
 * fragment is pushed. Each time a fragment reports that it has finished, the next one is pushed
 * while getCountDisplayedSplash() is below fragments.length. Both arrays are indexed by that same
 * count, so they must keep the same length.
 */
package com.norbetec.pictawine.application.splash;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.foundation.classes.introspections.IntrospectionManager;
import com.zaltarix.libraries.foundation.classes.loggers.LogManager;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.zaltarix.libraries.ui.classes.splashs.AbstractSplashFragment;
import com.zaltarix.libraries.ui.navigation.classes.splashs.AbstractSplashNavigationFragmentController;
import com.zaltarix.libraries.ui.navigation.interfaces.splashs.ISplashNavigationFragmentControllerListener;
import com.norbetec.pictawine.R;

public class SplashNavigationFragmentControllerPhone extends AbstractSplashNavigationFragmentController {

    /**
     * Splash fragment classes in display order; entry i is paired with fragmentsDuration[i].
     */
    private Class<? extends AbstractSplashFragment>[] fragments = new Class[]{
            SplashVersionImageFragment.class
    };

    /**
     * The duration for each fragment, handed to it in its arguments under the "DURATION" key; the
     * single 1000 belongs to SplashVersionImageFragment.
     */
    private long[] fragmentsDuration = new long[]{
            1000
    };

    public static AbstractSplashNavigationFragmentController newInstance(ISplashNavigationFragmentControllerListener splashListener) {
        // The controller comes from the injector keyed by the abstract type, so the concrete class
        // depends on the injector's bindings. The listener is set afterwards because it is not
        // passed through a constructor.
        AbstractSplashNavigationFragmentController snfc = DependencyInjectorHelper.inject(AbstractSplashNavigationFragmentController.class);
        snfc.setSplashListener(splashListener);
        return snfc;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // This runs only after the parent has built and returned the controller's view.
        pushNextSplashFragment();
        return v;
    }

    private void pushNextSplashFragment() {
        try {
            // Both array reads use the same count. An index past the end, or a failure while
            // creating the fragment, lands in the catch and is only logged, so nothing is pushed
            // and the listener is not told.
            AbstractSplashFragment asf = IntrospectionManager.newInstance(fragments[getCountDisplayedSplash()]);
            Bundle b = new Bundle();
            b.putLong("DURATION", fragmentsDuration[getCountDisplayedSplash()]);
            asf.setArguments(b);
            pushFragment(asf, new FragmentControllerOptions(false));
        } catch (Exception e) {
            LogManager.e(e);
        }
    }

    @Override
    public void splashFragmentFinished(AbstractSplashFragment sf, boolean complete) {
        // With no listener set, nothing happens: no next fragment is pushed and no finish is
        // reported. With the one entry in fragments, a count of 1 goes to the finish call.
        if (getSplashListener() != null) {
            if (getCountDisplayedSplash() < fragments.length) {
                pushNextSplashFragment();
            } else {
                getSplashListener().splashNavigationControllerDidFinish(this);
            }
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_splash_controller;
    }
}
