/*
 * Entry screen for signing in. It keeps the inherited Facebook and Twitter buttons and adds a
 * subscribe button and a login area, each pushing its own screen onto the navigation controller
 * with the same options.
 */
package com.norbetec.pictawine.application.connection;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zaltarix.libraries.foundation.classes.dependencies.DependencyInjectorHelper;
import com.zaltarix.libraries.ui.classes.navigation.FragmentControllerOptions;
import com.norbetec.pictawine.R;

public class ConnectFragment extends AbstractTwButtonConnectFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parent chain runs first and wires the social buttons on the returned view, which
        // also holds the two views searched below.
        View v = super.onCreateView(inflater, container, savedInstanceState);

        this.<TextView>searchView(R.id.fragment_connect_subscribe_button, v, TextView.class).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleSubscribeClick();
            }
        });

        searchView(R.id.fragment_connect_login_layout, v).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleLoginClick();
            }
        });

        return v;
    }


    /**
     * Protected so a subclass can point the subscribe button at another screen.
     */
    protected void handleSubscribeClick() {
        getNavigationFragmentController().pushFragment(SubscribeFragment.newInstance(), new FragmentControllerOptions(true));
    }

    private void handleLoginClick() {
        // The login screen comes from the dependency injector instead of a constructor.
        getNavigationFragmentController().pushFragment(DependencyInjectorHelper.inject(LoginFragment.class), new FragmentControllerOptions(true));
    }

	@Override
	public String getTrackedViewName() {
		return "Connect home";
	}

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_connect;
    }
}
