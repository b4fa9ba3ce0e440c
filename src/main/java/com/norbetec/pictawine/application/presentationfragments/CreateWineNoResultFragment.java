/*
 * Shows a placeholder layout whose single button passes taps on to a
 * CreateWineNoResultFragmentListener. newInstance gets the fragment from the dependency injector
 * and stores the listener, and onCreateView wires the button after inflation. Taps reach whatever
 * listener the field holds at that moment and are ignored while it is null.
 */
package com.norbetec.pictawine.application.presentationfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.norbetec.pictawine.R;

public class CreateWineNoResultFragment extends AbstractFragment {

    private CreateWineNoResultFragmentListener listener;

    public static CreateWineNoResultFragment newInstance(CreateWineNoResultFragmentListener pListener) {
        CreateWineNoResultFragment cwnrf = DependencyInjectorHelper.inject(CreateWineNoResultFragment.class);
        cwnrf.setListener(pListener);
        return cwnrf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        this.searchView(R.id.fragment_no_result_create_wine_button, v).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onCreateWineClick();
                }
            }
        });
        return v;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_no_result_create_wine;
    }

    public CreateWineNoResultFragmentListener getListener() {
        return listener;
    }

    public void setListener(CreateWineNoResultFragmentListener listener) {
        this.listener = listener;
    }

}
