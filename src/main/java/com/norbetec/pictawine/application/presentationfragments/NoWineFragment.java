/*
 * Shows a fixed no-wine placeholder layout with no state or behavior; newInstance gets instances
 * from the dependency injector.
 */
package com.norbetec.pictawine.application.presentationfragments;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.norbetec.pictawine.R;

public class NoWineFragment extends AbstractFragment {

    public static NoWineFragment newInstance() {
        return DependencyInjectorHelper.inject(NoWineFragment.class);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_no_wine;
    }


}
