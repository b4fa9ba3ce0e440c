/*
 * Shows a fixed generic no-result layout with no state or behavior; newInstance gets instances
 * from the dependency injector.
 */
package com.norbetec.pictawine.application.presentationfragments;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.norbetec.pictawine.R;

public class NoResultFragment extends AbstractFragment {

    public static NoResultFragment newInstance() {
        return DependencyInjectorHelper.inject(NoResultFragment.class);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_no_result;
    }
}
