/*
 * Shows a fixed placeholder layout for a private profile, with no state or behavior; newInstance
 * gets instances from the dependency injector.
 */
package com.norbetec.pictawine.application.presentationfragments;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.norbetec.pictawine.R;

public class PrivateProfileFragment extends AbstractFragment {

    public static PrivateProfileFragment newInstance() {
        return DependencyInjectorHelper.inject(PrivateProfileFragment.class);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_private_profile;
    }

}
