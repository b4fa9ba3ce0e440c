/*
 * Supplies the layout of the second walkthrough page for the base fragment to inflate.
 */
package com.norbetec.pictawine.application.walkthrough;

import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.norbetec.pictawine.R;

public class WalkthroughSlide2Fragment extends AbstractFragment {

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_walkthrough_slide2;
	}
}
