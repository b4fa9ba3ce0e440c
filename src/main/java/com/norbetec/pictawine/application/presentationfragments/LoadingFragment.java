/*
 * Shows a fixed loading layout with no state or behavior; newInstance gets instances from the
 * dependency injector.
 */
package com.norbetec.pictawine.application.presentationfragments;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.norbetec.pictawine.R;

public class LoadingFragment extends AbstractFragment {

    public static LoadingFragment newInstance() {
        return DependencyInjectorHelper.inject(LoadingFragment.class);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_loading;
    }

}
