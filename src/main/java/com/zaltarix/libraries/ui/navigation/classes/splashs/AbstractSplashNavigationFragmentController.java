/*
 * Navigation controller that registers itself as its own navigation listener once its view is
 * created. Whenever it is about to show an AbstractSplashFragment, it attaches itself as that
 * splash's listener and counts the display. Events from other controllers and non-splash fragments
 * are ignored. The splash listener is only stored here and exposed through its getter.
 */
package com.zaltarix.libraries.ui.navigation.classes.splashs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.zaltarix.libraries.ui.classes.splashs.AbstractSplashFragment;
import com.zaltarix.libraries.ui.interfaces.navigation.INavigationFragmentController;
import com.zaltarix.libraries.ui.interfaces.navigation.INavigationFragmentControllerListener;
import com.zaltarix.libraries.ui.interfaces.splashs.ISplashFragmentListener;
import com.zaltarix.libraries.ui.navigation.classes.NavigationFragmentController;
import com.zaltarix.libraries.ui.navigation.interfaces.splashs.ISplashNavigationFragmentControllerListener;

public abstract class AbstractSplashNavigationFragmentController extends NavigationFragmentController implements INavigationFragmentControllerListener, ISplashFragmentListener {
	private ISplashNavigationFragmentControllerListener splashListener;
	/**
	 * Number of splash displays announced by this controller; it only grows in this class.
	 */
	private int countDisplayedSplash;

	public ISplashNavigationFragmentControllerListener getSplashListener() {
		return splashListener;
	}

	public void setSplashListener(ISplashNavigationFragmentControllerListener listener) {
		this.splashListener = listener;
	}

	public int getCountDisplayedSplash() {
		return countDisplayedSplash;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		// Registered after super.onCreateView so the will/did display callbacks below reach this
		// instance.
		setNavigationFragmentListener(this);
		return v;
	}

	@Override
	public void navigationFragmentWillDisplayFragment(INavigationFragmentController nf, AbstractFragment fragment, boolean animated) {
		// Identity check: events from another controller or for non-splash fragments are dropped,
		// so only splashes shown by this controller are wired and counted.
		if (nf != this || !(fragment instanceof AbstractSplashFragment)) {
			return;
		}
		AbstractSplashFragment sf = (AbstractSplashFragment) fragment;
		sf.setListener(this);
		// Counts each announced display, so the same splash shown twice counts twice.
		countDisplayedSplash += 1;
	}

	@Override
	public void navigationFragmentDidDisplayFragment(INavigationFragmentController nf, AbstractFragment fragment, boolean animated) {

	}
}
