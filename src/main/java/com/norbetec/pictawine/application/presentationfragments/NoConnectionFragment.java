/*
 * Shows a no-connection screen whose reload button reports back through an
 * INoConnectionFragmentListener. The click goes through HandleReloadClick, which calls onReload
 * only when a listener is set. Unlike the other placeholders in this package, newInstance builds
 * the fragment with new instead of the dependency injector.
 */
package com.norbetec.pictawine.application.presentationfragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zaltarix.libraries.ui.classes.fragments.AbstractFragment;
import com.norbetec.pictawine.R;

public class NoConnectionFragment extends AbstractFragment {

    /**
     * Package-private and optional; a null value turns reload taps into no-ops.
     */
    INoConnectionFragmentListener listener;

    public static NoConnectionFragment newInstance(INoConnectionFragmentListener aListener) {
        NoConnectionFragment ncf = new NoConnectionFragment();
        ncf.setListener(aListener);
        return ncf;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = super.onCreateView(inflater, container, savedInstanceState);
        this.searchView(R.id.fragment_no_connection_reload, v).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NoConnectionFragment.this.HandleReloadClick();
            }
        });
        return v;

    }

    /**
     * Subclasses can override this to change what a reload tap does; by default it forwards the
     * tap to the listener when one is set.
     */
    protected void HandleReloadClick() {
        if(listener != null) {
            this.listener.onReload();
        }
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_no_connection;
    }

    public INoConnectionFragmentListener getListener() {
        return listener;
    }

    public void setListener(INoConnectionFragmentListener listener) {
        this.listener = listener;
    }
}
